// Stand-in for NavigationTabBar (devlight.io.library.ntb), not served here: the tab models (icon, selected icon, title).
package devlight.io.library.ntb;

import android.graphics.drawable.Drawable;

/**
 * Only the tab model is imitated; the library's NavigationTabBar is a View that draws the tabs.
 */
public class NavigationTabBar {
    public static class Model {
        private final Drawable icon, selectedIcon;
        private final int color;
        private final String title;

        Model(Builder builder) {
            icon = builder.icon;
            selectedIcon = builder.selectedIcon;
            color = builder.color;
            title = builder.title;
        }

        public Drawable getIcon() { return icon; }

        public int getColor() { return color; }

        public String getTitle() { return title; }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private Drawable selectedIcon;
            private String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) { this.selectedIcon = selectedIcon; return this; }

            public Builder title(String title) { this.title = title; return this; }

            public Model build() { return new Model(this); }
        }
    }
}
