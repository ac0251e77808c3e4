/*
 * Gives one process-wide Room database file, "News_database", exposing NewsDao. getInstance builds
 * it lazily with double-checked locking on the volatile field, so concurrent first calls create
 * only one instance.
 */
package com.example.urdunews.Data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.urdunews.Data.dao.NewsDao;

public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract NewsDao newsDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context,
                            AppDatabase.class, "News_database");

                    // A version change without a migration drops and recreates the tables, losing
                    // stored rows.
                    builder.fallbackToDestructiveMigration();

                    instance = builder.build();

                }
            }
        }

        return instance;
    }
}
