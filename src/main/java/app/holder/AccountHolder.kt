/*
 * Gives an AccountModel its own Holder subtype, read through value.
 */
package app.holder

import com.rendalio.android.data.model.account.AccountModel

class AccountHolder(model :AccountModel) : Holder<AccountModel>(model)
