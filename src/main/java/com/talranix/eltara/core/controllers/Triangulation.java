/*
 * Maintains a Delaunay-style triangle mesh over a bitmap and renders it as a piecewise affine
 * warp. setSourceBitmap pads the image with replicated edge pixels into meshBitmap, and the mesh
 * is seeded with two triangles covering a rectangle kx beyond the image. insertPoint splits the
 * containing triangle in three, and legalizeEdge flips edges recursively through splitAcross. Each
 * Triangle caches its textured patch and, in drawTexture, maps it from current vertex positions to
 * origin positions. Both lists are CopyOnWriteArrayList, so they can be changed while being
 * iterated.
 */
package com.talranix.eltara.core.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.talranix.eltara.core.beans.Ponto;

import app.media.MediaUtils;
import app.media.OverlayColorPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

class Triangulation {

	/**
	 * Live mesh; triangles hold the same Ponto objects as points, so moving a Ponto moves every
	 * triangle that uses it.
	 */
	private List<Triangle>	triangles;
	/**
	 * Inserted points in insertion order, without the four bounding points; rebuildTriangulation
	 * replays this order.
	 */
	private List<Ponto>		points;
	/**
	 * Source image padded with replicated border pixels to the bounding rectangle's size; every
	 * Triangle's shader samples it, so replacing it needs updateBitmap on each triangle.
	 */
	private Bitmap			meshBitmap;
	/**
	 * Unpadded image whose width and height set the crop in both render methods; it also reseeds
	 * rebuildTriangulation.
	 */
	private Bitmap			sourceBitmap;
	//	Offset entre o bitmap maior das triangulacoes e o bitmap original da imagem. Significa o tamanho do border mais.
	private int				offsetX;
	private int				offsetY;


	public Triangulation(Bitmap sourceBitmap) {
		// Both lists must exist before setSourceBitmap, which walks triangles (still empty here).
		this.points = new CopyOnWriteArrayList<Ponto>();
		this.triangles = new CopyOnWriteArrayList<Triangle>();
		setSourceBitmap(sourceBitmap);
		// Runs after setSourceBitmap because new Triangles read meshBitmap and the offsets.
		this.triangles.addAll(createInitialTriangles(sourceBitmap));
	}

	/**
	 * Linear scan for another triangle holding both endpoints of the edge; null when there is
	 * none, as on an outer rectangle edge.
	 */
	private Triangle findAdjacent(Triangle t1, Edge aresta) {
		for (Triangle t : this.triangles) {
			if (!t.equals(t1) && t.hasEdge(aresta.start, aresta.end)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Flips the diagonal shared by two neighbours: with P opposite the common edge in t1 and Q
	 * opposite it in t2, the result is (P, start, Q) then (P, end, Q), where start and end come
	 * from the common edge.
	 */
	private List<Triangle> splitAcross(Triangle t1, Triangle t2) {

		List<Triangle> result = new CopyOnWriteArrayList<Triangle>();

		Edge arestaComum = t1.sharedEdge(t2);
		Ponto pontoOpostoT1 = t1.oppositeVertex(arestaComum);
		Ponto pontoOpostoT2 = t2.oppositeVertex(arestaComum);
		Triangle nt1 = null;
		Triangle nt2 = null;
		// Removal and recycling happen only after both constructors succeed, so if either throws
		// the mesh is untouched and an empty list is returned.
		try {
			nt1 = new Triangle(meshBitmap, pontoOpostoT1, arestaComum.start, pontoOpostoT2, offsetX, offsetY);
			nt2 = new Triangle(meshBitmap, pontoOpostoT1, arestaComum.end, pontoOpostoT2, offsetX, offsetY);

			triangles.remove(t1);
			triangles.remove(t2);
			// The old patches are freed; the new triangles build their caches lazily on first
			// draw.
			t1.recycleCache();
			t2.recycleCache();

			triangles.add(nt1);
			triangles.add(nt2);

			result.add(nt1);
			result.add(nt2);
		} catch (Exception e) {
			Log.i("INFO", "t1: "+t1);
			Log.i("INFO", "t2: "+t2);
			Log.i("INFO", "pontoOpostoT1: "+pontoOpostoT1);
			Log.i("INFO", "pontoOpostoT2: "+pontoOpostoT2);
			Log.i("INFO", "arestaComum.p1: "+(arestaComum == null ? "null" : arestaComum.start));
			Log.i("INFO", "arestaComum.p2: "+(arestaComum == null ? "null" : arestaComum.end));

			Crashlytics.log("t1: "+t1);
			Crashlytics.log("t2: "+t2);
			Crashlytics.log("pontoOpostoT1: "+pontoOpostoT1);
			Crashlytics.log("pontoOpostoT2: "+pontoOpostoT2);
			Crashlytics.log("arestaComum.p1: "+(arestaComum == null ? "null" : arestaComum.start));
			Crashlytics.log("arestaComum.p2: "+(arestaComum == null ? "null" : arestaComum.end));
			Crashlytics.logException(e);
		}
		return result;
	}

	/**
	 * Restores the empty-circumcircle property after ponto was inserted; arestaT is the edge of t
	 * facing ponto. If the neighbour's far vertex lies in t's circumcircle, or the summed angleAt
	 * values exceed pi, the edge is flipped. The two new outer edges, those not touching ponto,
	 * are then checked recursively. Recursion stops at an outer edge (no neighbour) or when the
	 * test passes.
	 */
	private void legalizeEdge(Ponto ponto, Triangle t, Edge arestaT) {
		Triangle gemeoT = findAdjacent(t, arestaT);
		if (gemeoT != null) {
			Ponto verticeGemeo = gemeoT.oppositeVertex(arestaT);
			double totalAngles = (t.angleAt(arestaT) + gemeoT.angleAt(arestaT));
			if (inCircumcircle(t, verticeGemeo) || totalAngles > Math.PI) {
				// splitAcross puts verticeGemeo first and ponto last in each new triangle, so ln
				// is their common edge and each oppositeVertex call yields one endpoint of the old
				// arestaT.
				List<Triangle> r = splitAcross(gemeoT, t);
				Edge ln = new Edge(ponto, verticeGemeo);
				Ponto opposite1 = r.get(0).oppositeVertex(ln);
				Ponto opposite2 = r.get(1).oppositeVertex(ln);
				legalizeEdge(ponto, r.get(0), new Edge(opposite1, verticeGemeo));
				legalizeEdge(ponto, r.get(1), new Edge(verticeGemeo, opposite2));
			}
		}
	}

	/**
	 * A null point yields false.
	 */
	private boolean inCircumcircle(Triangle t, Ponto ponto) {
		return Boolean.valueOf((t.isInCircumcircle(ponto)));
	}

	/**
	 * Draws only triangles whose three vertices are all simple onto a meshBitmap-sized canvas,
	 * then crops the source-sized window at (offsetX, offsetY). renderOutside draws the
	 * complementary set, so together they cover each triangle once.
	 */
	public Bitmap renderInside(Bitmap.Config config) {
		Bitmap res = Bitmap.createBitmap(meshBitmap.getWidth(), meshBitmap.getHeight(), config);
		Canvas canvas = new Canvas(res);
		for (Triangle t : getTriangles()) {
			if (t.isFullyVisible()) {
				t.drawTexture(canvas, config);
			}
		}
		return Bitmap.createBitmap(res, offsetX, offsetY, sourceBitmap.getWidth(), sourceBitmap.getHeight());
	}


	/**
	 * Gera os pontos de contorno e os triangulos iniciais.
	 *
	 * @return
	 * 		2 triangulos iniciais abrangendo o bitmap
	 */
	public ArrayList<Triangle> createInitialTriangles(Bitmap bitmap) {
		ArrayList<Triangle> triangles = new ArrayList<Triangle>();
		ArrayList<Ponto> pontosContorno = createBoundingPoints(bitmap);

		// The two triangles split the rectangle along the diagonal from top-left point 0 to
		// bottom-right point 2; they read meshBitmap and the offsets, so setSourceBitmap must have
		// run.
		Triangle t1 = new Triangle(meshBitmap, pontosContorno.get(0), pontosContorno.get(1), pontosContorno.get(2), offsetX, offsetY);
		Triangle t2 = new Triangle(meshBitmap, pontosContorno.get(2), pontosContorno.get(3), pontosContorno.get(0), offsetX, offsetY);

		// Only these two triangles are ever marked selected, which makes drawScaled skip their
		// highlight when fully visible.
		t1.setSelected(true);
		t2.setSelected(true);
		triangles.add(t1);
		triangles.add(t2);
		return triangles;
	}

	/**
	 * Returns the corners of a rectangle lying kx outside every image edge, with kx = 10% of the
	 * width used for both axes. They come in the order top-left, top-right, bottom-right,
	 * bottom-left, with indexes -1 to -4. For a 1000x500 bitmap kx = 100, giving (-100,-100),
	 * (1100,-100), (1100,600) and (-100,600).
	 */
	public static ArrayList<Ponto> createBoundingPoints(Bitmap bmp) {
		ArrayList<Ponto> contorno = new ArrayList<Ponto>();
		int aspectRatio = bmp.getWidth() / bmp.getHeight();
		float kx = bmp.getWidth() * 0.10f;
		float ky = kx;

		Ponto ponto = new Ponto(kx * -1f, ky * -1f, true);
		ponto.setIndex(-1L);
		contorno.add(ponto);
		ponto = new Ponto(kx + bmp.getWidth(), ky * -1f, true);
		ponto.setIndex(-2L);
		contorno.add(ponto);
		ponto = new Ponto(kx + bmp.getWidth(), ky + bmp.getHeight(), true);
		ponto.setIndex(-3L);
		contorno.add(ponto);
		ponto = new Ponto(kx * -1f, ky + bmp.getHeight(), true);
		ponto.setIndex(-4L);
		contorno.add(ponto);
		return contorno;
	}


	/**
	 * Snapshots points, reseeds the two initial triangles and reinserts each point in its original
	 * order. points is cleared because insertPoint appends again; without that every point would
	 * be listed twice.
	 */
	public void rebuildTriangulation() {
		List<Ponto> tmpPontos = new CopyOnWriteArrayList<Ponto>(points);
		triangles.clear();
		points.clear();
		triangles.addAll(createInitialTriangles(sourceBitmap));
		for (Ponto p : tmpPontos) {
			insertPoint(p);
		}
	}

	/**
	 * Appends the point, then splits the first triangle that isOnSameSide accepts into three
	 * triangles fanned around it, and legalizes the old triangle's three edges. A point inside no
	 * triangle, such as one beyond the bounding rectangle, stays in points but changes no
	 * triangle.
	 */
	protected void insertPoint(Ponto pontoNovo) {
		points.add(pontoNovo);
		Triangle parenteT = null;
		for (Triangle t : triangles) {
			if (t.isOnSameSide(pontoNovo)) {
				parenteT = t;
				break;
			}
		}
		if (parenteT != null) {
			Triangle novoT1 = new Triangle(meshBitmap, parenteT.getVertexA(), parenteT.getVertexB(), pontoNovo, offsetX, offsetY);
			Triangle novoT2 = new Triangle(meshBitmap, parenteT.getVertexB(), parenteT.getVertexC(), pontoNovo, offsetX, offsetY);
			Triangle novoT3 = new Triangle(meshBitmap, parenteT.getVertexC(), parenteT.getVertexA(), pontoNovo, offsetX, offsetY);
			triangles.add(novoT1);
			triangles.add(novoT2);
			triangles.add(novoT3);
			// The parent must be gone before legalization; it also holds ab, bc and ca, so
			// findAdjacent would otherwise return it as a neighbour.
			triangles.remove(parenteT);

			Edge ab = new Edge(parenteT.getVertexA(), parenteT.getVertexB());
			Edge bc = new Edge(parenteT.getVertexB(), parenteT.getVertexC());
			Edge ca = new Edge(parenteT.getVertexC(), parenteT.getVertexA());

			legalizeEdge(pontoNovo, novoT1, ab);
			legalizeEdge(pontoNovo, novoT2, bc);
			legalizeEdge(pontoNovo, novoT3, ca);
		}

	}

	/**
	 * Removal matches by Ponto.equals; the whole mesh is then rebuilt from the remaining points
	 * rather than patched locally.
	 */
	protected void removePoints(List<Ponto> pontos) {
		points.removeAll(pontos);
		rebuildTriangulation();
	}

	/**
	 * Each patch is rebuilt on the next drawTexture; System.gc only requests a collection.
	 */
	public void recycleTriangles() {
		for (Triangle t : triangles) {
			t.recycleCache();
		}
		System.gc();
	}

	/**
	 * Always ARGB_8888; draws the triangles renderInside skips, those with at least one non-simple
	 * vertex.
	 */
	public Bitmap renderOutside() {
		Bitmap res = Bitmap.createBitmap(meshBitmap.getWidth(), meshBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);
		for (Triangle t : triangles) {
			if (!t.isFullyVisible()) {
				t.drawTexture(canvas, Bitmap.Config.ARGB_8888);
			}
		}
		return Bitmap.createBitmap(res, offsetX, offsetY, sourceBitmap.getWidth(), sourceBitmap.getHeight());
	}

	/**
	 * Unordered pair of points: equals accepts either direction, so (A,B) equals (B,A).
	 */
	public static class Edge {
		private Ponto start;
		private Ponto end;

		private Edge(Ponto p1, Ponto p2) {
			this.start = p1;
			this.end = p2;
		}

		/**
		 * Rise over run in float; a vertical edge gives an infinity rather than throwing, and
		 * identical endpoints give NaN.
		 */
		private float slope() {
			return (end.getPosY() - start.getPosY()) / (end.getPosX() - start.getPosX());
		}

		@Override
		public boolean equals(Object o) {
			Edge e2 = (Edge) o;
			return ((e2.start.equals(start) || e2.start.equals(end)) && (e2.end.equals(start) || e2.end.equals(end)));
		}
	}

	protected static class Triangle {
		private Path outlinePath = new Path();
		private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		private Paint texturePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private Bitmap bitmap;
		private BitmapShader shader;

		private Ponto vertexA;
		private Ponto vertexB;
		private Ponto vertexC;

		int offsetX, offsetY;

		/**
		 * Bounding box of the vertices, computed once at construction in image coordinates without
		 * the offsets.
		 */
		private float minX = Float.MAX_VALUE;
		private float minY = Float.MAX_VALUE;
		private float maxX = 0;
		private float maxY = 0;

		private float cacheWidth, cacheHeight;
		private Bitmap cache;

		private boolean selected = false;

		private Triangle(Bitmap bitmap, Ponto vertexA, Ponto vertexB, Ponto vertexC, int offsetX, int offsetY) {
			this.bitmap = bitmap;
			this.offsetX = offsetX;
			this.offsetY = offsetY;

			// REPEAT tiling wraps sampling outside meshBitmap to the opposite side.
			shader = new BitmapShader(bitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
			fillPaint.setFilterBitmap(true);
			fillPaint.setAntiAlias(true);
			fillPaint.setShader(shader);
			fillPaint.setStrokeWidth(10f);

			// SRC_IN with white turns every drawn pixel white; alpha 100 holds until applyTheme
			// sets it.
			shadowPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
			shadowPaint.setAlpha(100);

			this.vertexA = vertexA;
			this.vertexB = vertexB;
			this.vertexC = vertexC;
			Ponto[] vertexList = new Ponto[]{vertexA, vertexB, vertexC};
			for (int i = 0; i < 3; i++) {
				minX = minX < vertexList[i].getPosX() ? minX : vertexList[i].getPosX();
				minY = minY < vertexList[i].getPosY() ? minY : vertexList[i].getPosY();
				maxX = maxX > vertexList[i].getPosX() ? maxX : vertexList[i].getPosX();
				maxY = maxY > vertexList[i].getPosY() ? maxY : vertexList[i].getPosY();
			}

			// Clamps so minX + offsetX, the left edge of the cache crop in meshBitmap, is never
			// negative; minY likewise.
			minX = (minX+offsetX) < 0 ? -offsetX : minX;
			minY = (minY+offsetY) < 0 ? -offsetY : minY;

			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setFilterBitmap(true);
			strokePaint.setPathEffect(new DashPathEffect(new float[]{MediaUtils.defaultScale, MediaUtils.defaultScale * 2}, 0f));
			strokePaint.setStrokeWidth(MediaUtils.defaultAlpha);
			strokePaint.setColor(Color.BLUE);

			highlightPaint.setStrokeWidth(MediaUtils.defaultAlpha);
			strokePaint.setFilterBitmap(true);
			highlightPaint.setFilterBitmap(true);

			highlightPaint.setStyle(Paint.Style.FILL);
			highlightPaint.setAntiAlias(true);

		}

		/**
		 * Returns atan of the summed absolute slopes of the lines from the opposite vertex to each
		 * edge endpoint. A vertical line makes the sum infinite and the result pi/2; with no
		 * opposite vertex the result is 0.
		 */
		private double angleAt(Edge aresta) {
			Ponto opposite = oppositeVertex(aresta);
			float striA = opposite != null ? Math.abs(new Edge(opposite, aresta.start).slope()) : 0;
			float striB = opposite != null ? Math.abs(new Edge(opposite, aresta.end).slope()) : 0;
			return Math.atan((striA + striB));
		}

		/**
		 * Twice the signed area of p, q, r: zero when collinear, and its sign shows which way the
		 * three points turn.
		 */
		private float orientation(Ponto p, Ponto q, Ponto r) {
			return (p.getPosX() - r.getPosX()) * (q.getPosY() - r.getPosY()) - (q.getPosX() - r.getPosX()) * (p.getPosY() - r.getPosY());
		}

		/**
		 * Lazily fills the triangle at its current vertex positions from the mesh texture, on a
		 * meshBitmap-sized bitmap, and crops its bounding box. The cache keeps those positions
		 * until recycleCache is called.
		 */
		private Bitmap buildCache(Bitmap.Config config) {
			if (cache == null) {
				Bitmap res = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
				Path p = new Path();
				p.moveTo(vertexA.getPosX() + offsetX, vertexA.getPosY() + offsetY);
				p.lineTo(vertexB.getPosX() + offsetX, vertexB.getPosY() + offsetY);
				p.lineTo(vertexC.getPosX() + offsetX, vertexC.getPosY() + offsetY);
				p.close();

				Canvas c = new Canvas(res);
				c.drawPath(p, fillPaint);

				cacheWidth = maxX - minX;
				cacheHeight = maxY - minY;
				cacheWidth = cacheWidth < 1 ? 1 : cacheWidth;
				cacheHeight = cacheHeight < 1 ? 1 : cacheHeight;
				// The box is cut to fit inside res. With res width 1200, offsetX 100, minX 1150
				// and maxX 1160, the width is 10. Since 10 + 1150 + 100 = 1260 exceeds 1200, the
				// width becomes 1200 - 1250 = -50. The next branch then moves minX to 1099 and
				// sets the width to 1.
				cacheHeight = Math.round(cacheHeight) + Math.round(minY) + offsetY > res.getHeight() ? res.getHeight() - (Math.round(minY) + offsetY) : cacheHeight;
				cacheWidth = Math.round(cacheWidth) + Math.round(minX) + offsetX > res.getWidth() ? res.getWidth() - (Math.round(minX) + offsetX) : cacheWidth;
				if (cacheWidth < 1) {
					minX = (res.getWidth() - 1) - offsetX;
					cacheWidth = 1;
				}
				if (cacheHeight < 1) {
					minY = (res.getHeight() - 1) - offsetY;
					cacheHeight = 1;
				}
				cache = Bitmap.createBitmap(res, (int) minX + offsetX, (int) minY + offsetY, (int) cacheWidth, (int) cacheHeight);

			}
			return cache;
		}

		/**
		 * The old cache came from the previous texture, so it is freed before the shader is
		 * rebound.
		 */
		private void updateBitmap(Bitmap bitmap, int offsetX, int offsetY) {
			recycleCache();
			this.bitmap = bitmap;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			shader = new BitmapShader(bitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
			fillPaint.setShader(shader);
		}

		/**
		 * Fills the triangle (shadowPaint keeps the default FILL style) in plain point
		 * coordinates, without offsets, when any vertex is active.
		 */
		private void drawOutline(Canvas canvas) {
			if (vertexA.isActive() || vertexB.isActive() || vertexC.isActive()) {
				outlinePath.reset();
				outlinePath.moveTo(vertexA.getPosX(), vertexA.getPosY());
				outlinePath.lineTo(vertexB.getPosX(), vertexB.getPosY());
				outlinePath.lineTo(vertexC.getPosX(), vertexC.getPosY());
				outlinePath.close();
				canvas.drawPath(outlinePath, shadowPaint);
			}
		}

		/**
		 * srcTris are vertex positions relative to the cache's top-left (minX, minY); dstTris are
		 * origin positions shifted into meshBitmap space. setPolyToPoly with three point pairs
		 * gives the affine map that carries the patch from where the vertices are now to their
		 * origins.
		 */
		private void drawTexture(Canvas canvas, Bitmap.Config config) {
			Matrix m = new Matrix();
			float srcTris[] = new float[]{vertexA.getPosX() - minX, vertexA.getPosY() - minY, vertexB.getPosX() - minX, vertexB.getPosY() - minY, vertexC.getPosX() - minX, vertexC.getPosY() - minY};
			float dstTris[] = new float[]{vertexA.getOrigX() + offsetX, vertexA.getOrigY() + offsetY, vertexB.getOrigX() + offsetX, vertexB.getOrigY() + offsetY, vertexC.getOrigX() + offsetX, vertexC.getOrigY() + offsetY};
			Bitmap tmpBmp = buildCache(config);
			m.setPolyToPoly(srcTris, 0, dstTris, 0, 3);
			//Enlarges the texture by 3 pixels around its center
			m.preScale((tmpBmp.getWidth() + 3f) / tmpBmp.getWidth(), (tmpBmp.getHeight() + 3f) / tmpBmp.getHeight(), tmpBmp.getWidth() / 2, tmpBmp.getHeight() / 2);
			// The 3-pixel enlargement makes adjacent patches overlap; for a 100-pixel-wide cache
			// the x scale is 103/100 = 1.03, about an integer-halved pivot.
			canvas.drawBitmap(tmpBmp, m, texturePaint);
		}

		/**
		 * Edges between two simple points always draw with highlightPaint; other edges draw the
		 * dashed strokePaint only when selected is true.
		 */
		private void drawEdge(Canvas canvas, Ponto de, Ponto para, boolean selected) {
			if (de.isSimple() && para.isSimple()) {
				canvas.drawLine(de.getPosX(), de.getPosY(), para.getPosX(), para.getPosY(), highlightPaint);
			} else if (selected) {
				canvas.drawLine(de.getPosX(), de.getPosY(), para.getPosX(), para.getPosY(), strokePaint);
			}
		}

		private void setSelected(boolean selected) {
			this.selected = selected;
		}

		private boolean hasVertex(Ponto p) {
			return p.equals(vertexA) || p.equals(vertexB) || p.equals(vertexC);
		}

		private boolean hasEdge(Ponto p1, Ponto p2) {
			return (hasVertex(p1) && hasVertex(p2));
		}

		/**
		 * Point-in-triangle test that works for either winding: it is true when all three
		 * orientation values fall in the same class, negative or not negative. A point exactly on
		 * an edge gives 0, which counts as not negative.
		 */
		private boolean isOnSameSide(Ponto ponto) {
			boolean sideA = orientation(ponto, this.vertexA, vertexB) < 0;
			boolean sideB = orientation(ponto, vertexB, vertexC) < 0;
			boolean sideC = orientation(ponto, vertexC, this.vertexA) < 0;
			return ((sideA == sideB) && (sideB == sideC));
		}

		/**
		 * The radius is measured from vertexA; containment is left to Ponto.isWithin.
		 */
		private boolean isInCircumcircle(Ponto d) {
			boolean res = false;
			if (d != null) {
				Ponto circumcircleCenter = computeCircumcenter();
				double radius = vertexA.distanceTo(circumcircleCenter);
				res = d.isWithin(circumcircleCenter, radius);
			}
			return res;
		}

		/**
		 * Intersects the lines through the midpoints of AB and BC whose slopes are -1 over
		 * slopeTo. When that value is infinite, as when slopeTo is zero, the CA midpoint and slope
		 * are used instead, so both lines fit the y = slope*x + offset form.
		 */
		private Ponto computeCircumcenter() {
			Ponto midPoint1 = vertexA.midpoint(vertexB);
			Ponto midPoint2 = vertexB.midpoint(vertexC);

			float slope1 = -1 / vertexA.slopeTo(vertexB);
			if (Float.isInfinite(slope1)) {
				midPoint1 = vertexC.midpoint(vertexA);
				slope1 = -1 / vertexC.slopeTo(vertexA);
			}
			float slope2 = -1 / vertexB.slopeTo(vertexC);
			if (Float.isInfinite(slope2)) {
				midPoint2 = vertexC.midpoint(vertexA);
				slope2 = -1 / vertexC.slopeTo(vertexA);
			}

			float offset1 = midPoint1.getPosY() - (slope1 * midPoint1.getPosX());
			float offset2 = midPoint2.getPosY() - (slope2 * midPoint2.getPosX());

			// Solves slope1*x + offset1 = slope2*x + offset2 for x, then takes y from the first
			// line.
			float cc_x = (offset1 - offset2) / (slope2 - slope1);
			float cc_y = (slope1 * cc_x) + offset1;
			return new Ponto(cc_x, cc_y, true);
		}

		/**
		 * Tests other's edges in the order AB, BC, CA and builds the result from other's vertices;
		 * returns null when no pair matches.
		 */
		private Edge sharedEdge(Triangle other) {
			if (hasEdge(other.getVertexA(), other.getVertexB())) {
				return new Edge(other.getVertexA(), other.getVertexB());
			}
			if (hasEdge(other.getVertexB(), other.getVertexC())) {
				return new Edge(other.getVertexB(), other.getVertexC());
			}
			if (hasEdge(other.getVertexC(), other.getVertexA())) {
				return new Edge(other.getVertexC(), other.getVertexA());
			}
			return null;
		}

		/**
		 * Splits triangles for rendering: renderInside takes these, while renderOutside and
		 * drawScaled's dashed branch take the rest.
		 */
		private boolean isFullyVisible() {
			return vertexA.isSimple() && vertexB.isSimple() && vertexC.isSimple();
		}

		/**
		 * An absent or already recycled cache is skipped, and cache is nulled either way, so
		 * buildCache renders a fresh one next time.
		 */
		public void recycleCache() {
			if (cache != null && !cache.isRecycled()) {
				cache.recycle();
			}
			cache = null;
		}

		public void applyTheme(Context ctx) {
			int fluxoDots = OverlayColorPrefs.getDotMotionColor(ctx);
			int fluxoStrokes = OverlayColorPrefs.getStabilizeColor(ctx);
			highlightPaint.setColor(fluxoStrokes);
			strokePaint.setColor(fluxoDots);
			// Alphas are set after setColor because setColor also replaces the paint's alpha.
			int mascAlpha =  OverlayColorPrefs.getMaskAlpha(ctx);
			shadowPaint.setAlpha(mascAlpha);
			highlightPaint.setAlpha(mascAlpha);
		}

		/**
		 * Divides dash lengths and stroke widths by scale so lines keep their on-screen size when
		 * the canvas is zoomed; at scale 2 they are half as wide in canvas units. Triangles with a
		 * non-simple vertex get edges plus outline. Fully simple ones get a filled highlight shape
		 * unless selected.
		 */
		protected void drawScaled(Canvas canvas, float scale){
			//Mostra as bordas caso a triangulacao ainda nao for simples
			if (!isFullyVisible()) {
				strokePaint.setPathEffect(new DashPathEffect(new float[]{MediaUtils.defaultScale / scale, (MediaUtils.defaultScale * 2) / scale}, 0f));
				strokePaint.setStrokeWidth(MediaUtils.defaultAlpha / scale);
				drawEdge(canvas, vertexA, vertexB, false);
				drawEdge(canvas, vertexB, vertexC, false);
				drawEdge(canvas, vertexC, vertexA, false);
				drawOutline(canvas);
			}
			else{
				if(!selected) {
					highlightPaint.setStrokeWidth(MediaUtils.defaultAlpha / scale);
					outlinePath.reset();
					outlinePath.moveTo(vertexA.getPosX(), vertexA.getPosY());
					outlinePath.lineTo(vertexB.getPosX(), vertexB.getPosY());
					outlinePath.lineTo(vertexC.getPosX(), vertexC.getPosY());
					outlinePath.close();
					canvas.drawPath(outlinePath, highlightPaint);
				}
			}
		}
		/**
		 * Checks A, B, C in order and returns the first vertex equal to neither endpoint; null
		 * when all three match an endpoint.
		 */
		private Ponto oppositeVertex(Edge aresta) {
			if (!vertexA.equals(aresta.start) && !vertexA.equals(aresta.end)) {
				return vertexA;
			} else if (!vertexB.equals(aresta.start) && !vertexB.equals(aresta.end)) {
				return vertexB;
			} else if (!vertexC.equals(aresta.start) && !vertexC.equals(aresta.end)) {
				return vertexC;
			}
			return null;
		}


		public Ponto getVertexA() {
			return vertexA;
		}

		public Ponto getVertexB() {
			return vertexB;
		}

		@Override
		protected Triangle clone() throws CloneNotSupportedException {
			return (Triangle) super.clone();
		}

		public Ponto getVertexC() {
			return vertexC;
		}

		@Override
		public String toString() {
			return vertexA + " " + vertexB + " " + vertexC;
		}
	}

	/**
	 * Must run before any Triangle is built and again whenever the image changes. It sets
	 * sourceBitmap, the offsets and meshBitmap, then rebinds every existing triangle to the new
	 * texture.
	 */
	public void setSourceBitmap(Bitmap bitmap) {
		this.sourceBitmap = bitmap;
		ArrayList<Ponto> threadLocalPoints = createBoundingPoints(bitmap);
		Point[] pointsArray = new Point[threadLocalPoints.size()];
		for(int i=0;i<threadLocalPoints.size(); i++){
			Ponto vetor = threadLocalPoints.get(i);
			pointsArray[i] = new Point(vetor.getPosX(), vetor.getPosY());
		}
		//Find the min rect that cover all the points
		Rect minRect = Imgproc.boundingRect(new MatOfPoint(pointsArray));
		//Find the distance between mesh and original bitmap
		offsetX = (minRect.width - bitmap.getWidth()) / 2;
		// Integer division halves the extra width and height to give the margin on each side,
		// close to kx because the bounding points sit kx outside every edge.
		offsetY = (minRect.height - bitmap.getHeight()) / 2;
		// Draw the bitmap into a bigger one to cover the bounding points
		meshBitmap = Bitmap.createBitmap(minRect.width, minRect.height, Bitmap.Config.ARGB_8888);
		(new Canvas(meshBitmap)).drawBitmap(bitmap, offsetX, offsetY, null);

		//Copy border pixels to the nearest point in the canvas
		Mat mold = new Mat();
		// mold starts from meshBitmap, but copyMakeBorder then overwrites it with mori padded by
		// replicating its outermost rows and columns out to the offsets.
		Utils.bitmapToMat(meshBitmap, mold);
		Mat mori = new Mat();
		Utils.bitmapToMat(bitmap, mori);
		Core.copyMakeBorder(mori, mold, offsetY, offsetY, offsetX, offsetX, Core.BORDER_REPLICATE);
		// Twice the offset plus the image size can differ from the rectangle size after integer
		// division, so the result is resized to exactly minRect before being copied back.
		Imgproc.resize(mold, mold, minRect.size());
		Utils.matToBitmap(mold, meshBitmap);
		// Empty when called from the constructor; later calls reattach each triangle and drop its
		// stale cache.
		for (Triangle t : triangles) {
			t.updateBitmap(meshBitmap, offsetX, offsetY);
		}
	}

	/**
	 * Returns the live list; FadeMorpher.morphTriangulation changes points through it.
	 */
	public List<Ponto> getPoints() {
		return points;
	}

	public List<Triangle> getTriangles() {
		return triangles;
	}

	/**
	 * Define a posição atual como origem dos pontos não simples.
	 */
	public void snapPoints(){
		for(Ponto p : getPoints()){
			if(!p.isSimple()){
				p.setOrigin(p.getPosX(),p.getPosY());
			}
		}
	}

}
