/*
 * Wraps a fragment; without val the constructor argument is not stored.
 */
package app.di.module

import androidx.fragment.app.Fragment

class FragmentModule(fragment: Fragment)
