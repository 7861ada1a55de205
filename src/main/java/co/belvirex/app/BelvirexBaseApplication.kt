/*
 * Keeps a static reference to itself for getInstance, then loads the app configuration and starts
 * the search repository once, at process start.
 */
package co.belvirex.app

import android.app.Application
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.BelvirexConfiguration

class BelvirexBaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        BelvirexConfiguration.load(this)
        SearchRepository.init()
    }

    companion object {
        private lateinit var instance: BelvirexBaseApplication

        fun getInstance(): BelvirexBaseApplication = instance
    }
}
