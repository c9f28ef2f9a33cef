/*
 * Runs the morph engine on small inputs whose answers are known: the fade alpha curve, how a
 * point's origin moves over one period, and how a triangulation adds and removes points. The two
 * mesh tests load OpenCV's native library first, and all of them draw into real bitmaps with
 * native graphics.
 */
package com.talranix.eltara.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talranix.eltara.core.beans.Ponto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The morph engine on small inputs with known answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorEngineTest {

    @Test
    public void fadeAlphaRampsUpThenDown() {
        FadeMorpher morpher = FadeMorpher.getInstance();
        assertEquals(0, morpher.computeAlpha(20, 0));
        // The expected values match 255 × 4/10 = 102 at frame 4 on the way up, and 255 × 5/10 =
        // 127.5, rounded to 128, at frame 15 on the way down.
        assertEquals(102, morpher.computeAlpha(20, 4));
        assertEquals(255, morpher.computeAlpha(20, 10));
        assertEquals(128, morpher.computeAlpha(20, 15));
    }

    @Test
    public void morphMovesTheOriginFromBehindThePointToItAtHalfPeriod() {
        // `initDebug` loads OpenCV's native code, which has to happen before a `Triangulation` is
        // built.
        assertTrue(OpenCVLoader.initDebug());
        Triangulation mesh = new Triangulation(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        Ponto ponto = new Ponto(10, 10, 20, 10);
        mesh.insertPoint(ponto);
        FadeMorpher.getInstance().morphTriangulation(mesh, 1000, 10, 0, Bitmap.Config.ARGB_8888);
        assertEquals(0f, ponto.getOrigX(), 0.001f);
        // Time 500 of a 1000 period is half a period, and by then the origin has reached (10, 10).
        FadeMorpher.getInstance().morphTriangulation(mesh, 1000, 10, 500, Bitmap.Config.ARGB_8888);
        assertEquals(10f, ponto.getOrigX(), 0.001f);
        assertEquals(10f, ponto.getOrigY(), 0.001f);
    }

    @Test
    public void insertingAPointSplitsItsTriangleAndRemovingItRestoresTheMesh() {
        assertTrue(OpenCVLoader.initDebug());
        Bitmap bitmap = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        List<Ponto> corners = Triangulation.createBoundingPoints(bitmap);
        // For a 1000 by 600 bitmap the corners lie 100 beyond each edge: x is -100 on the left,
        // and y is 600 + 100 = 700 at the bottom.
        assertEquals(-100f, corners.get(0).getPosX(), 0);
        assertEquals(700f, corners.get(2).getPosY(), 0);
        Triangulation mesh = new Triangulation(bitmap);
        // The empty mesh is the frame split into two triangles, and each point inserted inside
        // splits one triangle into three, adding two: 2, then 4, then 6.
        assertEquals(2, mesh.getTriangles().size());
        Ponto ponto = new Ponto(300, 200, true);
        mesh.insertPoint(ponto);
        assertEquals(4, mesh.getTriangles().size());
        mesh.insertPoint(new Ponto(700, 400, true));
        assertEquals(6, mesh.getTriangles().size());
        mesh.removePoints(java.util.Collections.singletonList(ponto));
        assertEquals(4, mesh.getTriangles().size());
        // After the removal only the second inserted point is listed, so the bounding corners are
        // not counted among the points.
        assertEquals(1, mesh.getPoints().size());
    }
}
