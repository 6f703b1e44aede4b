/*
 * Converts an angle on a circle into the screen point at that angle, for drawing arcs. Angles run
 * clockwise from the right-hand side, because screen y grows downward, so 90 degrees lands
 * directly below the centre. The four-argument method handles each quadrant and each exact axis
 * angle on its own, and the five-argument one adds an offset, wraps the sum by 360 and delegates.
 */
package ObreDex.BinCirqueSeekBarInfo.utils;

import android.graphics.PointF;

//所有需要用到的算法在这里
public class ChartUtils {
    /*半圆一般情况适用的算公式*/
    public static PointF calcArcEndPointXY(float cirX, float cirY, float radius, float cirAngle) {
        // 起始角度一定是在圆上(也就是开始画的弧的位置)
        // 坐标系的90度---其实是从右边开始往下是1到90度.
        float posX = 0f, posY = 0f;
        // Degrees to radians; 45 gives about 0.785, so with radius 10 the point is about
        // (cirX+7.07, cirY+7.07).
        float arcAngle = (float) (Math.PI * cirAngle / 180.0);
        if (cirAngle < 90) {
            // posX=cirX+cos(arcAngle)*半径   posY=cirY+sin(arcAngle)*半径
            posX = cirX + (float) Math.cos(arcAngle) * radius;
            posY = cirY + (float) Math.sin(arcAngle) * radius;
        } else if (cirAngle == 90) {
            posX = cirX;
            posY = cirY + radius;
        } else if (cirAngle > 90 && cirAngle < 180) {
            // In the second quadrant the angle is mirrored to 180 minus it and the cosine is
            // subtracted; 120 becomes 60, so x = cirX - 0.5*radius and y = cirY + 0.866*radius.
            arcAngle = (float) (Math.PI * (180 - cirAngle) / 180.0);
            posX = cirX - (float) Math.cos(arcAngle) * radius;
            posY = cirY + (float) Math.sin(arcAngle) * radius;
        } else if (cirAngle == 180) {
            posX = cirX - radius;
            posY = cirY;
        } else if (cirAngle > 180 && cirAngle < 270) {
            arcAngle = (float) (Math.PI * (cirAngle - 180) / 180.0);
            posX = cirX - (float) Math.cos(arcAngle) * radius;
            posY = cirY - (float) Math.sin(arcAngle) * radius;
        } else if (cirAngle == 270) {
            posX = cirX;
            posY = cirY - radius;
        } else {
            // Angles above 270 are measured back from 360 and both offsets flip sign; 315 becomes
            // 45, giving about (cirX+0.707*radius, cirY-0.707*radius).
            arcAngle = (float) (Math.PI * (360 - cirAngle) / 180.0);
            posX = cirX + (float) Math.cos(arcAngle) * radius;
            posY = cirY - (float) Math.sin(arcAngle) * radius;
        }
        return new PointF(posX, posY);
    }

    public static PointF calcArcEndPointXY(float cirX, float cirY, float radius, float cirAngle, float distributeAngle) {
        // Java % keeps the sign, so a negative sum stays negative and takes the first branch; 300
        // plus 90 gives 30.
        float trueAngle = (cirAngle + distributeAngle) % 360;
        return calcArcEndPointXY(cirX, cirY, radius, trueAngle);
    }
}
