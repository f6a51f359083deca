/*
 * Declares the Room database holding the cryptodata table. It also offers a lazily built shared
 * instance on the same file, separate from App.db, that allows queries on the main thread.
 */
package com.draroren.cryptoview

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

const val DATABASE_NAME = "cryptoview.db"               // Nom du fichier de la base de données
const val DATABASE_VERSION = 1                          // Version de la base de données

@Database(entities = arrayOf(CryptoData::class), version = DATABASE_VERSION)
abstract class AppDatabase : RoomDatabase() {
    abstract fun CryptoDao(): CryptoDao

    companion object {

        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build()
            }
            // The first call builds from the application context; later calls return that same
            // instance and ignore their context argument.
            return INSTANCE!!
        }
    }

}
