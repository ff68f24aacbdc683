/*
 * Room database holding one playback progress table, reached through a process-wide singleton.
 * getInstance builds it on first call under a lock on the companion object, using the application
 * context so that no shorter-lived context is held. It registers the migration from schema version
 * 1 to 2.
 */
package com.welrevex.core.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.welrevex.core.data.db.dao.PlaybackProgressDao
import com.welrevex.core.data.db.entity.PlaybackProgressEntity

@Database(
    entities = [PlaybackProgressEntity::class],
    version = 2,
    exportSchema = false
)
abstract class TorrvillaDatabase : RoomDatabase() {
    abstract fun playbackProgressDao(): PlaybackProgressDao

    companion object {
        @Volatile
        private var INSTANCE: TorrvillaDatabase? = null

        /**
         * Each statement adds a nullable column, so version-1 rows stay valid with NULL in every
         * new field. Names and types must match what the schema check expects, or opening the
         * upgraded file fails.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE playback_progress ADD COLUMN tmdb_id TEXT")
                db.execSQL("ALTER TABLE playback_progress ADD COLUMN imdb_id TEXT")
                db.execSQL("ALTER TABLE playback_progress ADD COLUMN movie_blast_id INTEGER")
                db.execSQL("ALTER TABLE playback_progress ADD COLUMN movie_box_id TEXT")
                db.execSQL("ALTER TABLE playback_progress ADD COLUMN anime_id TEXT")
                db.execSQL("ALTER TABLE playback_progress ADD COLUMN anime_href_id TEXT")
                db.execSQL("ALTER TABLE playback_progress ADD COLUMN anime_source TEXT")
            }
        }

        fun getInstance(context: Context): TorrvillaDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database. The first thread stores its instance and the other
                // reuses it.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    TorrvillaDatabase::class.java,
                    "torrvilla_database"
                )
                .addMigrations(MIGRATION_1_2)
                .build()
                .also { INSTANCE = it }
            }
    }
}
