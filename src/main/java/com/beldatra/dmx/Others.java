/*
 * Collects static helpers shared by the game: a background loader thread, small integer math,
 * bitmap blitting with optional mirroring, bounded and wrapping index steps, and saving of scores,
 * shop state, unlocks and one-time flags through a SharedPreferences instance. Loading runs on its
 * own thread, which sets loadingFlag, fills resources and builds the scene through MyCanvas, then
 * clears the flag. The drawing helpers share static Rect and Matrix objects, so each call
 * overwrites what the last one left there. The save and load methods come in pairs, with keys
 * built from the given fileName, and most of them copy MyCanvas fields to or from sp.
 */
package com.beldatra.dmx;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.Random;

public class Others implements Runnable {
    private static Random random = new Random();

    public Others() {
    }

    static final String gameCode = "sk8er";
    static boolean loadingFlag;
    static boolean isLoad;

    /**
     * Sets loadingFlag before starting the thread, so a caller polling the flag sees loading in
     * progress even before the new thread has been scheduled.
     */
    public void startThread() {
        Thread t = new Thread(this);
        loadingFlag = true;
        t.start();

    }

    /**
     * Runs on the loader thread: it optionally restarts music with track 8, loads resources,
     * builds the scene, and only then clears loadingFlag, so the flag stays set until both
     * MyCanvas steps have returned.
     */
    public void run() {
        if (Sound.musicStartFlag) {
            Sound.startMusic((byte) 8);
        }
        MyCanvas.loadGameRes();
        MyCanvas.initScene();
        loadingFlag = false;
    }

    public static void loadGameRes(int gamestate) {

    }


    /**
     * Returns a value in the inclusive range i..j when i <= j: k is reduced modulo the range size
     * j - i + 1 and shifted by i. Example: createRandom(-3, 3) takes k % 7, giving 0..6, then adds
     * -3 for -3..3.
     */
    static int createRandom(int i, int j) {
        int k = Math.abs(random.nextInt());
        return k % (j - i + 1) + i;
    }

    // integer square root (floor), found by subtracting successive odd numbers
    static int sqrt(int x) {
        // i starts at x - 1 because the first odd number, 1, is taken off up front; each pass
        // subtracts the next odd l and counts one more square. Trace x = 10: i goes 9, 6, 1, -6
        // while n reaches 3, the floor of the root of 10. Zero and negative x give 0.
        int n = 0;
        for (int l = 3, i = x - 1; i >= 0; i -= l, l += 2, n++);
        return n;
    }

    /**
     * Raises i to the power j with j - 1 multiplications, starting from k = i, so pow(2, 3) goes
     * 2, 4, 8. Any j of 1 or less returns i unchanged, and overflow wraps as Java int arithmetic
     * does.
     */
    static int pow(int i, int j) {
        int k = i;
        for (int index = 1; index < j; index++)
            k *= i;
        return k;
    }

    /**
     * Draws the width by height region at src_x, src_y of img with its top-left corner at x_dest,
     * y_dest, mirrored as trans says. The canvas state is saved and clipped to the destination box
     * so only that region shows. Any exception, such as a region reaching outside img, is printed
     * rather than thrown.
     */
    public static void drawRegion(Graphics g, int src_x, int src_y, int width, int height, int x_dest, int y_dest, int trans, Bitmap img) {
        try {
            g.save();
            g.clipRect(x_dest, y_dest, (x_dest + width), (y_dest + height));
            switch (trans) {
                case NONE:
                    // Unmirrored, the whole image is drawn shifted back by the source offset and
                    // the clip leaves only the region showing. Example: source 40,20 drawn at
                    // 100,50 puts the image origin at 60,30.
                    g.drawBitmap(img, x_dest - src_x, y_dest - src_y, new Paint());
                    break;
                // Crops the region, flips it left to right, then flips that top to bottom; the two
                // flips together turn it by 180 degrees.
                case HV:
                    Matrix matrix = new Matrix();
                    Bitmap tempImg = Bitmap.createBitmap(img, src_x, src_y
                            , width, height);
                    matrix.setScale(-1, 1);
                    tempImg = Bitmap.createBitmap(tempImg, 0, 0
                            , width, height, matrix, true);
                    matrix.setScale(1, -1);
                    tempImg = Bitmap.createBitmap(tempImg, 0, 0
                            , width, height, matrix, true);
                    g.drawBitmap(tempImg, x_dest, y_dest, new Paint());
                    break;
                // Crops the region and flips it around its vertical axis, a left-right mirror.
                case HOR: {
                    matrix = new Matrix();
                    tempImg = Bitmap.createBitmap(img, src_x, src_y
                            , width, height);
                    matrix.setScale(-1, 1);
                    tempImg = Bitmap.createBitmap(tempImg, 0, 0
                            , width, height, matrix, true);
                    g.drawBitmap(tempImg, x_dest, y_dest, new Paint());
                }
                break;
                // Crops the region and flips it around its horizontal axis, an upside-down mirror.
                case VOR: {
                    matrix = new Matrix();
                    tempImg = Bitmap.createBitmap(img, src_x, src_y
                            , width, height);
                    matrix.setScale(1, -1);
                    tempImg = Bitmap.createBitmap(tempImg, 0, 0
                            , width, height, matrix, true);
                    g.drawBitmap(tempImg, x_dest, y_dest, new Paint());
                }

                break;
            }
            g.restore();
        } catch (Exception o) {
            System.out.println("drawclip error  = " + o + ",trans = " + trans);

        }
    }

    /**
     * Mirror modes read by drawRegion and drawClip; HV applies both flips.
     */
    public static final byte NONE = 0;
    public static final byte HOR = 1;
    public static final byte VOR = 2;
    public static final byte HV = 3;

    /**
     * Draws the clip that arg gives as x, y, width, height of img at dx, dy. NONE copies straight
     * from img through the shared rects and turns anti-aliasing on in the shared Graphics.paint,
     * where it stays on for later users. The other modes crop the region into a new bitmap and
     * flip it as drawRegion does. A mirror value outside 0..3 draws nothing.
     */
    static void drawClip(Graphics g, short[] arg, int dx, int dy, int mirror, Bitmap img) {
        int srcx = arg[0];
        int srcy = arg[1];
        int srcw = arg[2];
        int srch = arg[3];
        srcRect.left = srcx;
        srcRect.top = srcy;
        srcRect.right = srcx + srcw;
        srcRect.bottom = srcy + srch;

        dstRect.left = dx;
        dstRect.top = dy;
        dstRect.right = dx + srcw;
        dstRect.bottom = dy + srch;

        if (mirror == NONE) {
            srcRect.left = srcx;
            srcRect.top = srcy;
            srcRect.right = srcx + srcw;
            srcRect.bottom = srcy + srch;
            dstRect.left = dx;
            dstRect.top = dy;
            dstRect.right = dx + srcw;
            dstRect.bottom = dy + srch;
            Graphics.paint.setAntiAlias(true);
            g.c.drawBitmap(img, srcRect, dstRect, Graphics.paint);
        } else {
            mat.reset();

            switch (mirror) {
                case HOR: {
                    Matrix matrix = new Matrix();
                    Bitmap tempImg = Bitmap.createBitmap(img, srcx, srcy
                            , srcw, srch);
                    matrix.setScale(-1, 1);
                    g.drawBitmap(Bitmap.createBitmap(tempImg, 0, 0
                                    , srcw, srch, matrix, true)
                            , dx, dy, new Paint());
                }
                break;
                case VOR: {
                    Matrix matrix = new Matrix();
                    Bitmap tempImg = Bitmap.createBitmap(img, srcx, srcy
                            , srcw, srch);
                    matrix.setScale(1, -1);
                    g.drawBitmap(Bitmap.createBitmap(tempImg, 0, 0
                                    , srcw, srch, matrix, true)
                            , dx, dy, new Paint());
                }

                break;
                case HV:
                    Matrix matrix = new Matrix();
                    Bitmap tempImg = Bitmap.createBitmap(img, srcx, srcy
                            , srcw, srch);
                    matrix.setScale(-1, 1);
                    tempImg = Bitmap.createBitmap(tempImg, 0, 0
                            , srcw, srch, matrix, true);
                    matrix.setScale(1, -1);
                    tempImg = Bitmap.createBitmap(tempImg, 0, 0
                            , srcw, srch, matrix, true);
                    g.drawBitmap(tempImg, dx, dy, new Paint());
                    break;

            }
        }


    }

    /**
     * Anchor bits combined with |, as in LEFT | TOP; each one is a distinct power of two, so no
     * combination can be mistaken for another.
     */
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;


    /**
     * Scratch objects reused by the drawing helpers so that no call allocates them; their contents
     * hold only for the duration of one call.
     */
    private static Matrix mat = new Matrix();
    private static Rect srcRect = new Rect();
    private static Rect dstRect = new Rect();


    /**
     * Moves the caller's matrix by x, y with postTranslate and draws img through it. The matrix is
     * changed in place, so a matrix reused without a reset adds the offset again on every call.
     */
    public static void drawImage(Canvas g, Paint paint, Matrix mat, Bitmap img, int x, int y, int w, int h) {
        mat.postTranslate(x, y);
        g.drawBitmap(img, mat, paint);
    }


    /**
     * Copies a width by height region from src_x, src_y of img to x_dest, y_dest at the same size,
     * with no mirroring, through the shared rects and Graphics.paint.
     */
    static void drawClip(Graphics g, int src_x, int src_y, int width, int height, int x_dest, int y_dest, Bitmap img)
    {
        srcRect.left = src_x;
        srcRect.top = src_y;
        srcRect.right = src_x + width;
        srcRect.bottom = src_y + height;

        dstRect.left = x_dest;
        dstRect.top = y_dest;
        dstRect.right = x_dest + width;
        dstRect.bottom = y_dest + height;

        g.c.drawBitmap(img, srcRect, dstRect, Graphics.paint);
    }

    /**
     * Steps point up by one and stops at max, so pointMoveAdd(0, 3, 3) stays 3. A point already
     * past max keeps climbing, since only equality is checked.
     */
    static int pointMoveAdd(int min, int max, int point)
    {
        if (point != max) {
            return point + 1;
        }
        return max;

    }

    /**
     * Steps point down by one and stops at min.
     */
    static int pointMoveDecrease(int min, int max, int point)
    {
        if (point != min) {
            return point - 1;
        }
        return min;
    }

    /**
     * Steps up and wraps from max back to min, so with min 0 and max 3 the sequence runs 1, 2, 3,
     * 0.
     */
    static int pointMoveAddCyc(int min, int max, int point)
    {
        if (point != max) {
            return point + 1;
        }
        return min;
    }

    /**
     * Steps down and wraps from min to max: with the range 0..3, point 0 becomes 3.
     */
    static int pointMoveDecreaseCyc(int min, int max, int point)
    {
        if (point != min) {
            return point - 1;
        }
        return max;
    }

    /**
     * Store behind every save and load method; until it is assigned, each of them catches the
     * resulting exception and returns false.
     */
    static SharedPreferences sp;

    /**
     * Stores achievement under fileName + "ach" and each topScore entry under fileName plus its
     * index, committing after every put. A failure part-way leaves the keys already written in
     * place and returns false.
     */
    public static boolean saveGame(String fileName) {
        try {
            // 存储成就值
            sp.edit().putInt(fileName + "ach", MyCanvas.achievement).commit();
            // 存储排行榜得分
            for (int i = 0; i < MyCanvas.topScore.length; i++) {
                sp.edit().putInt(fileName + i, MyCanvas.topScore[i]).commit();
            }
        } catch (Exception ex) {
            System.out.println("savegame err = " + ex);
            return false;
        }
        return true;
    }

    /**
     * Reads the keys saveGame writes, with 0 for any missing one, so a first run gets zero
     * achievement and an all-zero score table; the length of topScore decides how many keys are
     * read.
     */
    public static boolean loadGame(String fileName) {
        try {
            // 读取成就值
            MyCanvas.achievement = sp.getInt(fileName + "ach", 0);
            // 读取排行榜分数
            for (int i = 0; i < MyCanvas.topScore.length; i++) {
                MyCanvas.topScore[i] = sp.getInt(fileName + i, 0);
            }

        } catch (Exception e) {
            System.out.println(" load record err:" + e);
            return false;
        }
        return true;
    }

    /**
     * Stores each shop value under fileName + index + "shop" and gold under fileName + "gold"; the
     * suffix keeps these keys apart from saveGame's plain fileName + index keys.
     */
    public static boolean saveGame1(String fileName) {
        try {
            for (int i = 0; i < MyCanvas.shopValue.length; i++) {
                sp.edit().putInt(fileName + i + "shop", MyCanvas.shopValue[i]).commit();
            }
            sp.edit().putInt(fileName + "gold", MyCanvas.gold).commit();

        } catch (Exception ex) {
            System.out.println("savegame err = " + ex);
            return false;
        }
        return true;
    }

    /**
     * Reads back what saveGame1 writes, with 0 as the default for every missing key.
     */
    public static boolean loadGame1(String fileName) {
        try {
            for (int i = 0; i < MyCanvas.shopValue.length; i++) {
                MyCanvas.shopValue[i] = sp.getInt(fileName + i + "shop", 0);
            }
            MyCanvas.gold = sp.getInt(fileName + "gold", 0);

        } catch (Exception e) {
            System.out.println(" load record err:" + e);
            return false;
        }
        return true;
    }

    /**
     * Stores each lockActor flag under fileName + index + "actor" and quitAlreadyBuy under
     * fileName + "zuihou".
     */
    public static boolean saveGame2(String fileName) {
        try {
            for (int i = 0; i < MyCanvas.lockActor.length; i++) {
                sp.edit().putBoolean(fileName + i + "actor", MyCanvas.lockActor[i]).commit();
            }
            sp.edit().putBoolean(fileName + "zuihou", MyCanvas.quitAlreadyBuy).commit();
        } catch (Exception ex) {
            System.out.println("savegame err = " + ex);
            return false;
        }
        return true;
    }

    /**
     * Every missing key reads as false, so on a first run every actor flag and quitAlreadyBuy are
     * false.
     */
    public static boolean loadGame2(String fileName) {
        try {
            for (int i = 0; i < MyCanvas.lockActor.length; i++) {
                MyCanvas.lockActor[i] = sp.getBoolean(fileName + i + "actor", false);
            }
            MyCanvas.quitAlreadyBuy = sp.getBoolean(fileName + "zuihou", false);
        } catch (Exception e) {
            System.out.println(" load record err:" + e);
            return false;
        }
        return true;
    }

    /**
     * Marks the first run as done by storing false; loadGame3 reads true until this has been
     * called once.
     */
    public static boolean saveGame3(String fileName) {
        boolean temp;
        try {
            sp.edit().putBoolean(fileName + "isFirst", false).commit();
            temp = true;
        } catch (Exception ex) {
            System.out.println("savegame err = " + ex);
            Log.e("", "ex = " + ex);
            temp = false;
        }
        return temp;
    }

    public static boolean loadGame3(String fileName) {
        boolean temp;
        try {
            MyCanvas.isFirstGame = sp.getBoolean(fileName + "isFirst", true);
            temp = true;
        } catch (Exception e) {
            System.out.println(" load record err:" + e);
            temp = false;
        }
        return temp;
    }

    /**
     * Same one-shot pattern as saveGame3 for the "xianshi" key: false once saved, while loadGame4
     * defaults to true.
     */
    public static boolean saveGame4(String fileName) {
        boolean temp;
        try {
            sp.edit().putBoolean(fileName + "xianshi", false).commit();
            temp = true;
        } catch (Exception ex) {
            System.out.println("savegame err = " + ex);
            Log.e("", "ex = " + ex);
            temp = false;
        }
        return temp;
    }

    public static boolean loadGame4(String fileName) {
        boolean temp;
        try {
            MyCanvas.xianshiFlag = sp.getBoolean(fileName + "xianshi", true);
            temp = true;
        } catch (Exception e) {
            System.out.println(" load record err:" + e);
            temp = false;
        }
        return temp;
    }

    /**
     * Unlike the other savers, stores true under the bare fileName, so the caller's string is the
     * whole key.
     */
    public static boolean saveGame5(String fileName) {
        boolean temp;
        try {
            sp.edit().putBoolean(fileName, true).commit();
            temp = true;
        } catch (Exception ex) {
            System.out.println("savegame err = " + ex);
            Log.e("", "ex = " + ex);
            temp = false;
        }
        return temp;
    }

    /**
     * Returns the stored flag itself rather than a success status; a missing key and any error
     * both give false.
     */
    public static boolean loadGame5(String fileName) {
        boolean temp = false;
        try {
            temp = sp.getBoolean(fileName, false);
        } catch (Exception e) {
            System.out.println(" load record err:" + e);
        }
        return temp;
    }

    /**
     * Same one-shot pattern for the "qiandao" key, which loadGame6 reads with true as the default.
     */
    public static boolean saveGame6(String fileName) {
        boolean temp;
        try {
            sp.edit().putBoolean(fileName + "qiandao", false).commit();
            temp = true;
        } catch (Exception ex) {
            System.out.println("savegame err = " + ex);
            Log.e("", "ex = " + ex);
            temp = false;
        }
        return temp;
    }

    public static boolean loadGame6(String fileName) {
        try {
            MyCanvas.qiandaoFlag = sp.getBoolean(fileName + "qiandao", true);
        } catch (Exception e) {
            System.out.println(" load record err:" + e);
            return false;
        }
        return true;
    }

    /**
     * Same one-shot pattern for the "xinshou" key, which loadGame7 reads into isXinshou with true
     * as the default.
     */
    public static boolean saveGame7(String fileName) {
        boolean temp;
        try {
            sp.edit().putBoolean(fileName + "xinshou", false).commit();
            temp = true;
        } catch (Exception ex) {
            System.out.println("savegame err = " + ex);
            Log.e("", "ex = " + ex);
            temp = false;
        }
        return temp;
    }

    public static boolean loadGame7(String fileName) {
        try {
            MyCanvas.isXinshou = sp.getBoolean(fileName + "xinshou", true);
        } catch (Exception e) {
            System.out.println(" load record err:" + e);
            return false;
        }
        return true;
    }
}
