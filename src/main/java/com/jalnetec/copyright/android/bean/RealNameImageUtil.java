/*
 * Process-wide store for four image strings: every field is public static, so any code can set or
 * read them directly or through the static accessors, and the last write holds for the whole app
 * until overwritten.
 */
package com.jalnetec.copyright.android.bean;

public class RealNameImageUtil {
    /**
     * Stays null until a setter or direct assignment runs, so readers must handle null.
     */
    public static String CardImage1;//正面照
    public static String CardImage2;//反面照
    public static String PhotoImage;//正面照(合成)
    public static String FosActionImage;//动作照

    public static String getCardImage1() {
        return CardImage1;
    }

    public static void setCardImage1(String cardImage1) {
        CardImage1 = cardImage1;
    }

    public static String getCardImage2() {
        return CardImage2;
    }

    public static void setCardImage2(String cardImage2) {
        CardImage2 = cardImage2;
    }

    public static String getPhotoImage() {
        return PhotoImage;
    }

    public static void setPhotoImage(String photoImage) {
        PhotoImage = photoImage;
    }

    public static String getFosActionImage() {
        return FosActionImage;
    }

    public static void setFosActionImage(String fosActionImage) {
        FosActionImage = fosActionImage;
    }
}
