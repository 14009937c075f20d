package com.quasarix.otoreport.library;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps a scrolled list to the item nearest its centre.
 */
public class RecyclerSnapHelper extends LinearSnapHelper {
}
