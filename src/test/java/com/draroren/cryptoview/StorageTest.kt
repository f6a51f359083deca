/*
 * Exercises the Room DAO and the shared database through Robolectric's application context,
 * starting each test from forgetSharedDatabase. The tests pin down several behaviours: an insert
 * replaces the row with the same symbol, and lists come back sorted by symbol. A lookup or update
 * of a missing symbol gives null or does nothing, getDatabase returns one instance, App.db refuses
 * main-thread clearing, and rows survive closing App.db.
 */
package com.draroren.cryptoview

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class StorageTest {

    private val btc = CryptoData("BTCUSD", "", 105.0, 95.0, 100.0, 90.0)
    private val eth = CryptoData("ETHUSD", "", 2.5, 2.4, 0.0, 0.0)

    @Before
    fun setUp() = forgetSharedDatabase()

    @Test
    fun daoLooksUpListsReplacesUpdatesAndDeletes() {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).CryptoDao()
        dao.insertCryptoData(eth)
        // BTCUSD is inserted twice, and only the second values remain, so an insert with an
        // existing symbol replaces that row.
        dao.insertCryptoData(btc.copy(ask = 1.0))
        dao.insertCryptoData(btc)
        // eth went in first yet comes second, so the list is ordered by symbol, not by insertion.
        assertEquals(listOf(btc, eth), dao.getCryptoData())
        assertEquals(btc, dao.getCryptoDataBySymbolName("BTCUSD"))
        assertNull(dao.getCryptoDataBySymbolName("XRPUSD"))

        dao.updateCryptoData("ETHUSD", 3.0, 2.9, 2.5, 2.4)
        // Updating an absent symbol adds no row and throws nothing.
        dao.updateCryptoData("XRPUSD", 1.0, 1.0, 1.0, 1.0)
        assertEquals(listOf(btc, CryptoData("ETHUSD", "", 3.0, 2.9, 2.5, 2.4)), dao.getCryptoData())

        dao.deletaAllCryptoData()
        assertTrue(dao.getCryptoData().isEmpty())
    }

    @Test
    fun sharedDatabaseClearsOnlyOffTheMainThread() {
        val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
        assertSame(db, AppDatabase.getDatabase(RuntimeEnvironment.getApplication()))
        db.CryptoDao().insertCryptoData(btc)
        // App.db, built without allowMainThreadQueries, refuses it on the main thread.
        assertThrows(IllegalStateException::class.java) { App.db.clearAllTables() }
        assertEquals(listOf(btc), db.CryptoDao().getCryptoData())

        // Clearing on a worker thread succeeds, and join waits for it before the check.
        thread { db.clearAllTables() }.join()
        assertTrue(db.CryptoDao().getCryptoData().isEmpty())
    }

    @Test
    fun rowsOutliveClosingTheDatabase() {
        // These run on a worker thread because App.db refuses main-thread access.
        thread { App.db.CryptoDao().insertCryptoData(btc); App.db.CryptoDao().insertCryptoData(eth) }.join()
        App.db.close()
        // Closing App.db loses no rows: the database that getDatabase returns afterwards still
        // lists both.
        assertEquals(listOf(btc, eth), AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).CryptoDao().getCryptoData())
    }
}
