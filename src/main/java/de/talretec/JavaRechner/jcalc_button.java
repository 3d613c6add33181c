/*
 * Defines a calculator key: a JButton that registers the given action and key listeners, uses a
 * small shared margin, and gets a tooltip only when the tooltip text is non-empty.
 */
package de.talretec.JavaRechner;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;

/**
 * <--------------------------------------------------------------------
 * <p><p><span class="title-style">
 * jcalc_button</span>
 * <br>
 * <span class="description-style">
 * *** Button ***</span>
 *
 *
 */

public class jcalc_button extends JButton {
    private static final long serialVersionUID = 1L;
    /**
     * One Insets of 3 pixels per side, shared by every key.
     */
    private static Insets aIns;

    static {
        aIns = new Insets(3, 3, 3, 3);
    }

    public jcalc_button(String text, ActionListener al, KeyListener kl, String tooltip) {
        super(text);

        setRequestFocusEnabled(true);
        addActionListener(al);
        addKeyListener(kl);
        setMargin(aIns);
        if (tooltip.length() > 0) setToolTipText(tooltip);
    }

    public void setColors(Color bg, Color fg) {
        setBackground(bg);
        setForeground(fg);
    }
}
