/*
 * Parses a bracketed integer range such as [1,5] and picks random values from it.
 */
package com.zenmerex.pbl.data;

import java.util.Random;

public class VaultInterval {
    int leftVault;
    int rightVault;

    public VaultInterval(String text) {
        // The first and last characters are taken as brackets and removed. The remaining text must
        // be two integers separated by a comma, so [1,5] gives left 1 and right 5.
        String leftSign = text.substring(0, 1);
        String rightSign = text.substring(text.length() - 1);
        text = text.replace(leftSign, "").replace(rightSign, "");
        leftVault = Integer.parseInt(text.split(",")[0]);
        rightVault = Integer.parseInt(text.split(",")[1]);
    }

    public int getLeftVault() {
        return leftVault;
    }

    public int getRightVault() {
        return rightVault;
    }


    public int random() {
        // Random.nextInt excludes its bound, so the result runs from left up to right minus 1; for
        // [1,5] it is 1 to 4.
        return new Random().nextInt(getRightVault() - getLeftVault()) + getLeftVault();
    }
}
