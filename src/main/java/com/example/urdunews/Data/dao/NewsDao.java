package com.example.urdunews.Data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.urdunews.Data.entity.NewsEntry;

@Dao
public interface NewsDao {

    /**
     * Answers null when no row has the category; if several rows have it, any one of them.
     */
    @Query("SELECT * FROM NewsEntry WHERE category = ? LIMIT 1")
    NewsEntry getByCategory(String category);

    @Insert
    void insert(NewsEntry newsEntry);

    @Update
    void update(NewsEntry newsEntry);
}
