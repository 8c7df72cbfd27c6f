/*
 * Renders text from a bitmap font: a single-row image strip of glyphs plus a .props resource of
 * glyph x offsets, both loaded once in the constructor. drawString and stringWidth map each
 * character to a glyph index by the same rule, so measured width matches drawn width, and
 * characters with no glyph add nothing to either. If loading throws, fontLoaded stays false and
 * both calls draw or measure nothing.
 */
package com.bf.plantsvszombies;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    private String fontName;
    private int charCount;
    /**
     * Per-glyph tables: charX holds each glyph's left edge in the strip, and charWidths holds the
     * distance to the next edge, with the last glyph reaching the image's right edge.
     */
    private int[] charX;
    private byte[] charWidths;
    private int lineHeight;
    private Image image;
    private boolean fontLoaded;

    public BitmapFont(String fontName) {
        this.fontName = fontName;
        this.load();
    }

    private void load() {
        if (fontLoaded) {
            unload();
        }

        try {
            // Читаем оффсеты
            DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream(fontName + ".props"));
            // The .props stream is a short glyph count followed by one short x offset per glyph; a
            // count of zero fails on charX[0] and leaves the font unloaded.
            charCount = inputStream.readShort();
            charX = new int[charCount];
            charWidths = new byte[charCount];
            charX[0] = inputStream.readShort();

            for (int i = 1; i < charCount; i++) {
                charX[i] = inputStream.readShort();
                charWidths[i - 1] = (byte) (charX[i] - charX[i - 1]);
            }
            inputStream.close();
            image = Image.createImage(fontName + ".png");
            lineHeight = image.getHeight();
            charWidths[charCount - 1] = (byte) (image.getWidth() - charX[charCount - 1]);
            fontLoaded = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            unload();
        }

    }

    // Нарисовать строку в координатах x,y
    public final void drawString(Graphics g, int x, int y, String text) {
        if (!fontLoaded) {
            System.out.println("Can't draw string: Font isn't loaded");
            return;
        }
        // Сохраняем зону отсечения, чтобы восстановить её после отрисовки
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        int offsetX = x;
        int len = text.length();

        for (int i = 0; i < len; i++) {
            // The glyph index is the character code minus one, and Cyrillic codes above Ё shift
            // down by 0x350, so U+0410 gives 0x40F - 0x350 = 191, the same index getCharWidth
            // yields.
            int glyphIndex = text.charAt(i) - 1;
            // Переводим кириллицу в индексы глифов шрифта

            if (glyphIndex == 0x400) {
                glyphIndex=167; //Ё
            } else if (glyphIndex == 0x450) {
                glyphIndex=183; //ё
            } else if (glyphIndex > 0x400) {
                glyphIndex-=0x350;
            }



            if (glyphIndex >= 0 && glyphIndex < charCount) {

                // Indices 0 to 31 advance the pen without drawing, so a space (index 31) only adds
                // its width.
                if (glyphIndex > 31) {
                    // Clipping to the glyph's cell and drawing the whole strip shifted left by
                    // charX puts only that glyph at offsetX.
                    g.setClip(offsetX, y, charWidths[glyphIndex], lineHeight);
                    g.drawImage(image, offsetX - charX[glyphIndex], y,
                            Graphics.LEFT | Graphics.TOP);
                }
                offsetX += charWidths[glyphIndex];
            }
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final int stringWidth(String text) {
        int strW = 0;
        for (int i = 0; i < text.length(); i++) {
            strW += getCharWidth(text.charAt(i));
        }
        return strW;
    }

    private void unload() {
        if (!fontLoaded) {
            return;
        }
        fontName = "";
        image = null;
        charX = null;
        charWidths = null;
        lineHeight = 0;
    }

    private byte getCharWidth(char chr) {
        if (!fontLoaded) {
            System.out.println("Can't get char width: Font isn't loaded");
            return 0;
        }

        // Переводим кириллицу в индексы глифов шрифта
        char glyphIndex = chr;
        if (glyphIndex == 0x401) {
            glyphIndex=0xA8;
        } else if (glyphIndex == 0x451) {
            glyphIndex=0xB8;
        } else if (glyphIndex > 0x400) {
            glyphIndex-=0x350;
        }

        // Decrementing a char wraps 0 to 0xFFFF, which fails the range check because charCount
        // comes from a short, so NUL has width 0.
        glyphIndex--;

        if (glyphIndex >= 0 && glyphIndex < charCount) {
            return charWidths[glyphIndex];
        }
        return 0;
    }
}
