package com.selretro.library;

public final class R {

	public static final class attr {
		public static final int drawSelectorOnTop = 0x7f010000;
		public static final int numColumns = 0x7f010001;
		public static final int itemMargin = 0x7f010002;
	}

	public static final class styleable {
		public static final int StaggeredGridView[] = { 0x7f010000, 0x7f010001, 0x7f010002 };
		public static final int StaggeredGridView_drawSelectorOnTop = 0;
		public static final int StaggeredGridView_numColumns = 1;
		public static final int StaggeredGridView_itemMargin = 2;
	}
}
