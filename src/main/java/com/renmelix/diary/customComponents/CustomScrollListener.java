/*
 * A RecyclerView scroll listener that keeps every default callback unchanged.
 */
package com.renmelix.diary.customComponents;

import androidx.recyclerview.widget.RecyclerView;

public class CustomScrollListener extends RecyclerView.OnScrollListener {
}
