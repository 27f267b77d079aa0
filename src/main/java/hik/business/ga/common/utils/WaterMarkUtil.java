/*
 * Draws watermark text over the screen and over bitmaps. showWatermarkView inflates a layout,
 * gives it a WaterMarkBg background, and adds it on top of the activity's content view.
 * AddTimeWatermark copies a bitmap onto a new ARGB_8888 canvas, tints it, and tiles rotated label
 * text across it. The preference "common.watermark.video" (default 7) picks which labels
 * getWaterLabels builds from the user ID, IP and MAC. getBytesByBitmap turns a bitmap into JPEG
 * bytes.
 */
package hik.business.ga.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hik.business.ga.common.R;
import hik.business.ga.common.widgets.waterbackground.WaterMarkBg;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WaterMarkUtil {

    /**
     * 加载水印背景为视图
      */
    public static boolean showWatermarkView(Activity activity, List<String> waterLabels){

        // With no labels the method returns false and adds no view.
        if(waterLabels ==null || waterLabels.size()<1){
            return false;
        }
        //在视图最上层添加一个视图，内容为水印
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        //水印视图
        View waterView = LayoutInflater.from(activity).inflate(R.layout.layout_watermark,null);

        if (waterView != null) {
            // The text size is a thirtieth of nothing but the screen width divided by 80; for
            // example, a 1080 px wide screen gives 13.
            WaterMarkBg waterMarkBg = new WaterMarkBg(
                    activity, waterLabels, -30, new DensityUtil(activity).getScreenWidth() / 80);
            waterView.setBackground(waterMarkBg);
        }

        content.addView(waterView);
        return true;
    }

    public static Bitmap AddTimeWatermark(final Context context, final Bitmap bitmap) {
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        // The drawing goes onto a fresh copy, so the input bitmap can be recycled at the end.
        Bitmap canvasBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmapConfig);
        Canvas canvas = new Canvas(canvasBmp);
        canvas.drawBitmap(bitmap, 0, 0, null);
        //垂直为1
        int orientation = context.getResources().getConfiguration().orientation;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        boolean isLandScreen = (orientation == mConfiguration.ORIENTATION_LANDSCAPE);
        DensityUtil densityUtil = new DensityUtil(context);
        //水印显示内容
        int waterType = SharePrefenceUtil.getValue(context, "common.watermark.video", 7);
        List<String> waterLabels = getWaterLabels(context, waterType);

        // With no labels the plain copy is returned untinted, and the input bitmap is not recycled
        // on this path.
        if (waterLabels.size() <= 0) {
            return canvasBmp;
        }
        //水印画笔
        Paint paint = new Paint();
        //水印宽高zz
        int pWidth,pHeight;
        // In portrait the two sizes are swapped, so a 1080x1920 bitmap gives pWidth 1920 and
        // pHeight 1080.
        if (isLandScreen) {
            pWidth = canvasBmp.getWidth();
            pHeight = canvasBmp.getHeight();
        } else {
            pWidth = canvasBmp.getHeight();
            pHeight = canvasBmp.getWidth();
        }
        //水印层半透明背景
        canvas.drawColor(Color.parseColor("#40F3F5F9"));
        paint.setColor(Color.parseColor("#FFFF0000"));

        paint.setAntiAlias(true);

        //水印画笔字体大小，取高度的1/80，为0时取5，最小为3
        int pTextSize =  8 ;
        try {
            // Integer division gives zero when pHeight is below 80, and size 5 is used then. For
            // example, pHeight 1080 gives 13.
            if (pHeight / 80 == 0) {
                pTextSize = 5;
            } else {
                pTextSize = pHeight / 80;
            }
        } catch (Exception e) {
        }
        // pHeight from 80 to 239 gives 1 or 2, which is raised to 3 here.
        if (pTextSize < 3){
            pTextSize=3;
        }
        // The paint takes pTextSize as sp, but the line spacing below uses the raw pTextSize
        // value.
        paint.setTextSize(DisplayUtil.sp2px(context,pTextSize));
        // The save here and the restore after the loops keep the -30 degree rotation from lasting
        // past the drawing.
        canvas.save();
        //设置倾斜角度
        canvas.rotate(-30);

        //整体旋转30后，为了横向排满，得出每次绘制的水平步长
        float txtMaxLen = 0;
        for (String txt : waterLabels) {
            //计算绘制文字的长度
            float txtLen = paint.measureText(txt);
            if (txtLen > txtMaxLen) {
                txtMaxLen = txtLen;
            }
        }
        //每组水印的行高，以及组与组之间的额外间距
        int tHeight = (waterLabels.size() + 2) * pTextSize + 50;
        // The canvas is rotated about its origin, so rows run from -2 to +2 times the size to
        // cover the rotated area.
        int texY = pWidth * -2;
        int i = 0;
        //旋转后画布需覆盖更大范围，所以从-2倍绘制到2倍
        while (texY <= pWidth * 2) {
            //隔行错开半个步长
            float texX = pHeight * -2 + i % 2 * txtMaxLen;
            i++;
            while (texX < pHeight * 2) {
                // Lines inside one group are (labels+2)*pTextSize apart.
                int tY = 0;
                for (String txt : waterLabels) {
                    //画每行的水印
                    canvas.drawText(txt, texX, texY+tY, paint);
                    //移位第二行
                    tY += (waterLabels.size() + 2) * pTextSize;
                }
                //每次X坐标位置步长
                texX += 2 * txtMaxLen;
            }
            //每次Y坐标位置步长
            texY += pWidth / 10 + tHeight;
        }
        canvas.restore();
        // The input is recycled, so callers must use only the returned bitmap afterwards.
        if (bitmap!= null){
            bitmap.recycle();
        }
        return canvasBmp;
    }

    /**
     * 获取水印显示内容
     * 0-无，1-用户名，2-IP，3-用户名和IP，4-MAC地址，5-用户名和MAC地址，6-IP和MAC地址，其它-全部
     */
    public static List<String> getWaterLabels(Context context, int waterType) {
        List<String> labels = new ArrayList<>();
        // The user ID is added only if it is non-empty, and the IP only if it is non-null. The MAC
        // is always added. Type 7 and any unknown value add all three, in that order.
        switch (waterType) {
            case 0:
                break;
            case 1:
                String userName = SharePrefenceUtil.getValue(context, "SP_USER_ID", "");
                if (!"".equals(userName)) labels.add(userName);
                break;
            case 2:
                String ip = SystemUtil.getPhoneIp();
                if (ip != null) labels.add(ip);
                break;
            case 3:
                userName = SharePrefenceUtil.getValue(context, "SP_USER_ID", "");
                ip = SystemUtil.getPhoneIp();
                if (!"".equals(userName)) labels.add(userName);
                if (ip != null) labels.add(ip);
                break;
            case 4:
                String mac = SystemUtil.getPhoneMac(context);
                labels.add(mac);
                break;
            case 5:
                userName = SharePrefenceUtil.getValue(context, "SP_USER_ID", "");
                mac = SystemUtil.getPhoneMac(context);
                if (!"".equals(userName)) labels.add(userName);
                labels.add(mac);
                break;
            case 6:
                ip = SystemUtil.getPhoneIp();
                mac = SystemUtil.getPhoneMac(context);
                if (ip != null) labels.add(ip);
                labels.add(mac);
                break;
            case 7:
            default:
                userName = SharePrefenceUtil.getValue(context, "SP_USER_ID", "");
                ip = SystemUtil.getPhoneIp();
                mac = SystemUtil.getPhoneMac(context);
                if (!"".equals(userName)) labels.add(userName);
                if (ip != null) labels.add(ip);
                labels.add(mac);
                break;
        }
        return labels;
    }

    /**
     * The stream starts sized to the raw pixel byte count. JPEG at quality 100 drops any alpha
     * channel.
     */
    public static byte[] getBytesByBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
