package com.example.urdunews.Data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The stored news of one category: its articles as the news source's JSON array, and when they
 * were fetched ("yyyy-MM-dd HH:mm:ss").
 */
@Entity
public class NewsEntry {

    /**
     * At 0, insert lets SQLite pick the id; the chosen id is not written back into this field.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String category;

    public String newsJSON;

    public String lastUpdated;
}
