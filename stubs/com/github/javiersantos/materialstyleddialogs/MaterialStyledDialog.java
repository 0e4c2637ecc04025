// Stand-in for MaterialStyledDialogs' MaterialStyledDialog: its Builder hands on
// to a material-dialogs MaterialDialog with a header strip, description and custom view.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    private MaterialStyledDialog() {
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int headerColor;
        private Style style = Style.HEADER_WITH_ICON;
        private CharSequence description;
        private View customView;
        private CharSequence positiveText;
        private MaterialDialog.SingleButtonCallback onPositive;
        private CharSequence negativeText;
        private MaterialDialog.SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            this.headerColor = colorRes;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog show() {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            // Only HEADER_WITH_TITLE with a color set gets a header, and it is a plain 24dp strip;
            // the real library draws a header holding the icon or the title, while here the title
            // goes to the MaterialDialog instead.
            if (style == Style.HEADER_WITH_TITLE && headerColor != 0) {
                View header = new View(context);
                header.setBackgroundColor(
                        context.getResources().getColor(headerColor, context.getTheme()));
                int height = (int) (24 * context.getResources().getDisplayMetrics().density);
                content.addView(header, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            if (description != null) {
                TextView text = new TextView(context);
                text.setText(description);
                content.addView(text);
            }
            if (customView != null) {
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                content.addView(customView);
            }
            return new MaterialDialog.Builder(context)
                    .title(title)
                    .customView(content, true)
                    .positiveText(positiveText)
                    .onPositive(onPositive)
                    .negativeText(negativeText)
                    .onNegative(onNegative)
                    .show();
        }
    }
}
