package com.ez.commerce

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.EventRecord
import org.json.JSONObject

/**
 * The event cache: events that could not be uploaded wait here, one row each (the record's JSON),
 * until a batch upload is accepted.
 */
object EzCommerceDatabase {
    private const val TABLE = "event_record"

    private val helper by lazy { Helper(EzCommerceSdk.getContext()) }

    private class Helper(context: Context) : SQLiteOpenHelper(context, "ez_commerce.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    class Dao internal constructor(private val db: SQLiteDatabase) {
        fun insertRecord(record: EventRecord): Long =
            db.insert(TABLE, null, ContentValues().apply { put("json", record.toJSONObject().toString()) })

        /** The oldest [limit] records, each with its row id. */
        fun queryRecords(limit: Int): List<EventRecord> =
            db.query(TABLE, arrayOf("id", "json"), null, null, null, null, "id ASC", limit.toString()).use { c ->
                val list = ArrayList<EventRecord>()
                while (c.moveToNext()) {
                    list.add(EventRecord.fromJSONObject(JSONObject(c.getString(1))).apply { id = c.getLong(0) })
                }
                list
            }

        fun deleteRecords(records: List<EventRecord>) {
            db.beginTransaction()
            try {
                records.forEach { db.delete(TABLE, "id = ?", arrayOf(it.id.toString())) }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    /** Runs [block] on the IO dispatcher with the database's DAO. */
    suspend fun <T> withDao(block: suspend (Dao) -> T): T =
        withContext(Dispatchers.IO) { block(Dao(helper.writableDatabase)) }
}
