/*
 * Computes a centered settings panel that shrinks to fit the screen, plus the row, footer and
 * button positions inside it.
 */
package dev.garnevel.tamedmobs.client;

/** Adaptive GUI-scaled geometry for the modal settings view. */
record PetSettingsLayout(int left, int top, int width, int height) {
    static PetSettingsLayout fit(int screenWidth, int screenHeight, int desiredHeight) {
        // At most PANEL_WIDTH, leaving 8 pixels on each side, and never negative.
        int width = Math.min(SimpleAddonSettingsScreen.PANEL_WIDTH, Math.max(0, screenWidth - 16));
        // Screens under 72 pixels tall drop the margin so the panel can use the full height.
        int margin = screenHeight < 72 ? 0 : 8;
        int height = Math.min(desiredHeight, Math.max(0, screenHeight - margin));
        return new PetSettingsLayout(
                (screenWidth - width) / 2,
                (screenHeight - height) / 2,
                width,
                height);
    }

    int contentLeft() { return left + Math.min(16, width / 8); }
    int contentWidth() { return Math.max(0, width - 2 * Math.min(16, width / 8)); }
    int bodyTop() { return Math.min(50, Math.max(14, height - 64)); }
    int rowY(int index, int step) { return top + bodyTop() + index * step; }
    int footerY() { return top + height - 24; }
    int pageLabelY() { return footerY() - 14; }
    int compactStatusY() { return rowY(0, 0) - 11; }
    boolean showTitle() { return height >= 100; }
    boolean showHint() { return height >= 140; }

    int rowsPerPage(int rowHeight, int step) {
        int bottom = height - 24 - (showHint() ? 22 : 8);
        // Counts the rows whose bottom edge fits above the footer. For example, height 200,
        // rowHeight 20 and step 24 give bottom 154, bodyTop 50 and (154 - 50 + 24 - 20) / 24 = 4.
        return Math.max(1, (bottom - bodyTop() + step - rowHeight) / step);
    }

    int navigationWidth() { return Math.min(80, Math.max(0, contentWidth() / 4)); }
    /**
     * The back button fills the space between a navigation-width slot at the left edge and the
     * next button, with an 8-pixel gap on each side.
     */
    int backLeft() { return contentLeft() + navigationWidth() + 8; }
    int backWidth() { return Math.max(0, contentWidth() - 2 * navigationWidth() - 16); }
    int nextLeft() { return contentLeft() + contentWidth() - navigationWidth(); }
}
