/*
 * Immutable set of five float width limits, for content, forms, diagnostics, dialogs and readable
 * text, stored unchanged by the constructor. equals, hashCode and toString all cover the five
 * fields in declaration order.
 */
package app.theme;

import app.action.HashUtil;

import app.util.BuilderUtils;

public final class AppMaxWidths {
    public final float content;
    public final float form;
    public final float diagnostics;
    public final float dialog;
    public final float readableText;

    /**
     * The five float parameters are in field order, and misordered arguments still compile.
     */
    public AppMaxWidths(float content, float form, float diagnostics, float dialog, float readableText) {
        this.content = content;
        this.form = form;
        this.diagnostics = diagnostics;
        this.dialog = dialog;
        this.readableText = readableText;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppMaxWidths)) {
            return false;
        }
        AppMaxWidths appMaxWidths = (AppMaxWidths) obj;
        // One helper checks each field pair in order, and the chain returns false at the first
        // rejected pair.
        if (v2.e_2.a(this.content, appMaxWidths.content) && v2.e_2.a(this.form, appMaxWidths.form) && v2.e_2.a(this.diagnostics, appMaxWidths.diagnostics) && v2.e_2.a(this.dialog, appMaxWidths.dialog) && v2.e_2.a(this.readableText, appMaxWidths.readableText)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // content's Float.hashCode times 31 seeds three nested hashFloat calls (form, diagnostics,
        // dialog), each given 31, and readableText's Float.hashCode is added last.
        return Float.hashCode(this.readableText) + BuilderUtils.hashFloat(this.dialog,
                BuilderUtils.hashFloat(this.diagnostics,
                BuilderUtils.hashFloat(this.form, Float.hashCode(this.content) * 31,
                31), 31), 31);
    }

    @Override
    public final String toString() {
        String floatToString = v2.e_2.b(this.content);
        String floatToString2 = v2.e_2.b(this.form);
        String floatToString3 = v2.e_2.b(this.diagnostics);
        String floatToString4 = v2.e_2.b(this.dialog);
        String floatToString5 = v2.e_2.b(this.readableText);
        StringBuilder sb = new StringBuilder("AppMaxWidths(content=");
        sb.append(floatToString);
        sb.append(", form=");
        sb.append(floatToString2);
        sb.append(", diagnostics=");
        // The trailing readableText label is completed by the next call, which passes
        // readableText's value and the closing ')'.
        BuilderUtils.appendFields(sb, floatToString3, ", dialog=", floatToString4, ", readableText=");
        return HashUtil.finishFields(sb, floatToString5, ")");
    }
}
