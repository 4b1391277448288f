package app.di.component

/**
 * The application-wide component: it hands the one DataManager to every AppComponent built from it.
 */
interface ApplicationComponent : DataComponentProvider
