package app.injection

import android.app.Application
import android.content.Context
import app.coroutines.Dispatchers

/**
 * The app-wide singletons of the object graph, each built on first use by calling the provider
 * methods of the modules in app/di, as Dagger's generated component would. Parts add their
 * repositories and use cases here as `val x by lazy { Module.provideX(...) }`; nothing touches
 * the database or the network until a member that needs it is first read.
 */
open class AppGraph(val application: Application) {

    val context: Context get() = application

    val dispatchers: Dispatchers by lazy { Dispatchers() }
}
