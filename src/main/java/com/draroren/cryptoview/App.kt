/*
 * Opens the app's Room database once, when the process starts, and exposes it through a static
 * field that other classes read.
 */
package com.draroren.cryptoview

import android.app.Application
import androidx.room.Room

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        db = Room.databaseBuilder(
            this,
            AppDatabase::class.java, DATABASE_NAME
        ).build()
    }

    companion object{
        lateinit var db: AppDatabase
    }
}
