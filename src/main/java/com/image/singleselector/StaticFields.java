/*
 * Holds string constants that screens share as broadcast actions, intent extra keys and preference
 * keys. ImageProductActivity writes the same select_position text as a literal rather than using
 * ACTION.SELECT_POSITION, so the two must stay equal.
 */
package com.image.singleselector;

/** Broadcast actions, intent extras and preference keys the gallery shares with other screens. */
public final class StaticFields {
    public static final class ACTION {
        public static final String SAVE_EVENT_LOG = "save_event_log";
        public static final String SELECT_POSITION = "select_position";
    }

    public static final class INTENT_EXTRA_KEY {
        public static final String EVENT_NAME = "event_name";
    }

    public static final class VALUE {
        public static final String IS_REBUILD_FAVORITE_VIEW_PAGER = "is_rebuild_favorite_view_pager";
        public static final String IS_REBUILD_CHECKIN_VIEW = "is_rebuild_checkin_view";
        public static final String IS_REBUILD_FEED = "is_rebuild_feed";
    }
}
