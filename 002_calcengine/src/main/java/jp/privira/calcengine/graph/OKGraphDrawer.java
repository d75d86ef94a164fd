/*
 * Draws a Cartesian plot of the equations held by the owning graph panel: grid, axes, labels and
 * each drawn equation's curve, and lets the mouse select curves, pan or zoom. The view is fixed by
 * originX/originY, the pixel position of the mathematical origin, and ratioX/ratioY, the pixels
 * per unit; the get*Math* and getWindow* helpers convert between pixel and math coordinates with
 * them. Painting samples one formula value per pixel column, either in BigDecimal or double
 * arithmetic, and joins neighbouring samples with clipped line segments. The mouse and key
 * handlers update the shared drag points, flags and view fields, then repaint.
 */
package jp.privira.calcengine.graph;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

import jp.privira.calcengine.OKFormulaNode;
import jp.privira.calcengine.OKFormulaNodeCalcException;

public class OKGraphDrawer extends JComponent {

	/**
	 * Custom cursors built from classpath images in the constructor and swapped by the mouse, key
	 * and mode handlers.
	 */
	private Cursor grabCursor, openHandCursor, zoomInCursor, zoomOutCursor;

	/**
	 * Values for modeOfCalc: choose BigDecimal or double evaluation when plotting and hit-testing;
	 * any other value falls back to BigDecimal.
	 */
	public static final int BIG_CALC_MODE = 0;
	public static final int DOUBLE_CALC_MODE = 1;

	/**
	 * Values for modeOfMouseInput, read by the mouse and key listeners to decide what a press,
	 * drag or release does.
	 */
	public static final int SELECT_MOUSE_INPUT_MODE = 0;
	public static final int MOVE_MOUSE_INPUT_MODE = 1;
	public static final int ZOOM_MOUSE_INPUT_MODE = 2;

	/**
	 * Decimal places kept when a BigDecimal division may not terminate, in pixel-to-math
	 * conversion and zoom factors.
	 */
	public static final int NON_TERMINATING_DECIMAL_ROUNDING_SCALE = 15;

	/**
	 * Slope threshold, in math units, above which a sudden sign change between neighbouring
	 * samples is treated as a jump and not joined.
	 */
	public static final int AVERAGE_RATE_LIMIT = 10;
	/**
	 * Sampling starts this many pixels left of the plot area, so the first visible segment already
	 * has a previous sample to join to.
	 */
	public static final int PLAY_WIN_X = 3;
	/**
	 * Curves are drawn in a band reaching this many pixels above and below the plot area; segments
	 * leaving the band are cut at its edge.
	 */
	public static final int PLAY_WIN_Y = 200;

	/**
	 * Blank border around the plot area; drawMargins paints it white over anything drawn into it.
	 */
	public static final int MARGIN_LEFT = 10;
	public static final int MARGIN_RIGHT = 20;
	public static final int MARGIN_TOP = 20;
	public static final int MARGIN_BOTTOM = 10;

	/**
	 * Target minimum gap in pixels between grid lines; calcLineIntervalX/Y pick 2, 5 or 10 steps
	 * that reach at least this gap.
	 */
	public static final int LINE_INTERVAL_INDICATION = 16;

	private GDMouseInputListener mouseInputListener;

	private OKGraphPanel graphPanel;
	private int modeOfCalc;
	private int modeOfMouseInput;

	private String unitOfAngle;

	/**
	 * Origin is in window pixels and kept whole by zoom and drag; ratio is pixels per math unit,
	 * snapped to an integer mantissa times a power of ten.
	 */
	private BigDecimal originX, originY, ratioX, ratioY;
	/**
	 * minX/minY are the fixed top-left plot corner; maxX/maxY are refreshed from the component
	 * size at the start of every paint by drawAxes.
	 */
	private int minX, maxX, minY, maxY, lineIntervalWinX, lineIntervalWinY;
	/**
	 * Math units between neighbouring grid lines, matching lineIntervalWinX/Y pixels.
	 */
	private BigDecimal lineIntervalMathX, lineIntervalMathY;
	/**
	 * Every this-many grid lines is drawn darker and labelled with its coordinate.
	 */
	private int coordIntervalX, coordIntervalY;
	/**
	 * Press point, plus the previous and current drag points; the previous one lets a pan move by
	 * the delta since the last drag event.
	 */
	private int mousePressedX, mousePressedY, draggingX1, draggingY1, draggingX2,
			draggingY2;

	/**
	 * True while a selection or zoom rectangle is dragged; it suppresses cursor changes from the
	 * Alt key.
	 */
	private boolean selectDragging;
	private boolean shiftDown;
	private boolean mousePressed2ZoomOut;

	private DecimalFormat coordFormat;

	public OKGraphDrawer(final OKGraphPanel graphPanel) {
		super();

		this.graphPanel = graphPanel;

		modeOfCalc = BIG_CALC_MODE;
		modeOfMouseInput = SELECT_MOUSE_INPUT_MODE;

		minX = MARGIN_LEFT;
		minY = MARGIN_TOP;

		originX = new BigDecimal("250");
		originY = new BigDecimal("200");

		coordIntervalX = 5;
		coordIntervalY = 5;
		initParameter(new BigDecimal("20"), new BigDecimal("20"));

		// Prints up to fifteen fractional digits and drops trailing zeros, so a label value of 5.0
		// shows as "5".
		coordFormat = new DecimalFormat("0.###############");

		setFocusable(true);

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Hotspots put the click point near the image centre; the zoom images use 8,8 and the hand
		// images 10,10.
		Image img = toolkit.getImage(getClass().getResource("/jp/privira/calcengine/graph/images/GrabCursor.gif"));
		grabCursor = toolkit.createCustomCursor(img, new Point(10, 10), "grapCursor");

		img = toolkit.getImage(getClass().getResource("/jp/privira/calcengine/graph/images/OpenHandCursor.gif"));
		openHandCursor = toolkit.createCustomCursor(img, new Point(10, 10), "openHandCursor");

		img = toolkit.getImage(getClass().getResource("/jp/privira/calcengine/graph/images/ZoomInCursor.gif"));
		zoomInCursor = toolkit.createCustomCursor(img, new Point(8, 8), "zoomInCursor");

		img = toolkit.getImage(getClass().getResource("/jp/privira/calcengine/graph/images/ZoomOutCursor.gif"));
		zoomOutCursor = toolkit
				.createCustomCursor(img, new Point(8, 8), "zoomOutCursor");

		// One listener object serves both press/release and drag events, since they share the drag
		// fields.
		mouseInputListener = new GDMouseInputListener();		
		addMouseListener(mouseInputListener);
		addMouseMotionListener(mouseInputListener);

		// In zoom mode, holding Alt switches to the zoom-out cursor; releasing it returns to
		// zoom-in unless a zoom-out click is pending.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (getModeOfMouseInput() == ZOOM_MOUSE_INPUT_MODE && e.isAltDown()) {
					if (selectDragging) {
						return;
					}
					setCursor(zoomOutCursor);
				}
			}

			public void keyReleased(KeyEvent e) {
				if (getModeOfMouseInput() == ZOOM_MOUSE_INPUT_MODE) {
					if (selectDragging) {
						return;
					}
					// Alt may still be reported in the modifiers when another key is released, so
					// the cursor stays zoom-out then.
					if (!mousePressed2ZoomOut && (e.getModifiers() & KeyEvent.ALT_MASK) == 0) {
						setCursor(zoomInCursor);
					}
				}
			}
		});
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(new Color(255, 255, 255));
		g2.fillRect(0, 0, getWidth(), getHeight());

		// drawAxes must run first because it sets maxX/maxY, which drawGraphs and drawMargins use;
		// margins go last to cover overflow from the grid and curves.
		drawAxes(g);
		drawGraphs(g);
		drawMargins(g);

		if (selectDragging) {
			drawSelectedArea(g);
		}
	}

	/**
	 * Snaps a requested pixels-per-unit ratio and sets the grid spacing to match. Example with 20:
	 * n = ceil(log10(20/16)) = 1, rx = 2, calcLineIntervalX gives 20 pixels per line worth 1.0
	 * unit, and ratioX becomes 20 again.
	 */
	private void initParameter(BigDecimal roughRatioX, BigDecimal roughRatioY) {
		int n = new BigDecimal(Math.log10(roughRatioX.doubleValue() / LINE_INTERVAL_INDICATION))
				.setScale(0, RoundingMode.CEILING).intValue();
		// rx is the ratio shifted down by n decimal places and rounded to a whole number, so the
		// stored ratio is rx times ten to the n.
		BigDecimal rx = roughRatioX.movePointLeft(n).setScale(0, RoundingMode.HALF_UP);
		calcLineIntervalX(rx, n);
		ratioX = rx.movePointRight(n);

		int m = new BigDecimal(Math.log10(roughRatioY.doubleValue() / LINE_INTERVAL_INDICATION))
				.setScale(0, RoundingMode.CEILING).intValue();
		BigDecimal ry = roughRatioY.movePointLeft(m).setScale(0, RoundingMode.HALF_UP);
		calcLineIntervalY(ry, m);
		ratioY = ry.movePointRight(m);
	}
	
	/**
	 * Draws grid lines outward from the origin in both directions, then the axes, then coordinate
	 * labels on every coordInterval-th line.
	 */
	private void drawAxes(Graphics g) {
		// Right and bottom limits follow the current component size, so resizing changes the plot
		// area at the next paint.
		maxX = getWidth() - MARGIN_RIGHT;
		maxY = getHeight() - MARGIN_BOTTOM;

		int oX = originX.intValue();
		int oY = originY.intValue();

		Color lineColor = new Color(231, 231, 231);
		Color darkLineColor = new Color(207, 207, 207);

		// Number of whole grid steps that fit between the origin and the left edge; when the
		// origin is left of the plot this is zero or negative and no lines are drawn on that side.
		int nx = (oX - minX) / lineIntervalWinX;
		for (int i = 0; i < nx; i++) {
			if ((i + 1) % coordIntervalX == 0) {
				g.setColor(darkLineColor);
			} else {
				g.setColor(lineColor);
			}
			g.drawLine(oX - lineIntervalWinX * (i + 1), minY, oX - lineIntervalWinX
					* (i + 1), maxY);
		}

		nx = (maxX - oX) / lineIntervalWinX;
		for (int i = 0; i < nx; i++) {
			if ((i + 1) % coordIntervalX == 0) {
				g.setColor(darkLineColor);
			} else {
				g.setColor(lineColor);
			}
			g.drawLine(oX + lineIntervalWinX * (i + 1), minY, oX + lineIntervalWinX
					* (i + 1), maxY);
		}

		int ny = (oY - minY) / lineIntervalWinY;
		for (int i = 0; i < ny; i++) {
			if ((i + 1) % coordIntervalX == 0) {
				g.setColor(darkLineColor);
			} else {
				g.setColor(lineColor);
			}
			g.drawLine(minX, oY - lineIntervalWinY * (i + 1), maxX, oY
					- lineIntervalWinY * (i + 1));
		}

		ny = (maxY - oY) / lineIntervalWinY;
		for (int i = 0; i < ny; i++) {
			if ((i + 1) % coordIntervalX == 0) {
				g.setColor(darkLineColor);
			} else {
				g.setColor(lineColor);
			}
			g.drawLine(minX, oY + lineIntervalWinY * (i + 1), maxX, oY
					+ lineIntervalWinY * (i + 1));
		}

		// The axes are drawn after the grid so they lie on top of it.
		g.setColor(new Color(31, 31, 31));
		g.drawLine(minX, oY, maxX, oY);
		g.drawLine(oX, minY, oX, maxY);

		g.drawString("0", oX + 5, oY + 15);

		int numY;
		// Keeps the x-axis label row inside the plot when the axis is scrolled off the top or
		// bottom: clamped between minY+15 and maxY-5.
		if (oY + 15 < minY + 15) {
			numY = minY + 15;
		} else if (oY + 15 > maxY - 5) {
			numY = maxY - 5;
		} else {
			numY = oY + 15;
		}

		// Counts labelled lines left of the origin; the extra 32 pixels also label a line lying
		// just past the edge, whose text can still reach into view before the margins cover it.
		int mx = (oX - minX + 32) / (lineIntervalWinX * coordIntervalX);
		for (int i = 0; i < mx; i++) {
			// Label value is the step times coordInterval times the line count, negated on the
			// left; with step 1.0 and interval 5 this gives -5, -10, ...
			BigDecimal num = lineIntervalMathX.negate().multiply(new BigDecimal(coordIntervalX))
					.multiply(new BigDecimal(i + 1));

			g.drawString("" + coordFormat.format(num), oX
					- lineIntervalWinX * coordIntervalX * (i + 1) - 10, numY);
		}

		mx = (maxX - oX + 32) / (lineIntervalWinX * coordIntervalX);
		for (int i = 0; i < mx; i++) {
			BigDecimal num = lineIntervalMathX.multiply(new BigDecimal(coordIntervalX)).multiply(
					new BigDecimal(i + 1));

			g.drawString("" + coordFormat.format(num), oX
					+ lineIntervalWinX * coordIntervalX * (i + 1) - 4, numY);
		}

		// Same clamp for the y-axis labels, keeping their column between minX+5 and maxX-40.
		int numX;
		if (oX + 5 < minX + 5) {
			numX = minX + 5;
		} else if (oX + 5 > maxX - 40) {
			numX = maxX - 40;
		} else {
			numX = oX + 5;
		}

		// Below the origin values are negative and above positive, because window y grows
		// downward.
		int my = (maxY - oY + 8) / (lineIntervalWinY * coordIntervalY);
		for (int i = 0; i < my; i++) {
			BigDecimal num = lineIntervalMathY.negate().multiply(new BigDecimal(coordIntervalY))
					.multiply(new BigDecimal(i + 1));

			g.drawString("" + coordFormat.format(num), numX, oY
					+ lineIntervalWinY * coordIntervalY * (i + 1) + 5);
		}

		my = (oY - minY + 8) / (lineIntervalWinY * coordIntervalY);
		for (int i = 0; i < my; i++) {
			BigDecimal num = lineIntervalMathY.multiply(new BigDecimal(coordIntervalY)).multiply(
					new BigDecimal(i + 1));

			g.drawString("" + coordFormat.format(num), numX, oY
					- lineIntervalWinY * coordIntervalY * (i + 1) + 5);
		}
	}

	/**
	 * Draws unselected curves first at 20% opacity, then selected ones opaque so they stand out on
	 * top.
	 */
	private void drawGraphs(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Composite ac = g2.getComposite();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				(float) 0.2));

		Color graphColor = Color.BLACK;

		// Runs from the last equation to the first, so lower-indexed equations are painted later
		// and end up above higher ones.
		for (int i = graphPanel.getEquationArrayList().size() - 1; i >= 0; i--) {
			if (graphPanel.getEquation(i).isDrawn()) {
				int selectedCount = graphPanel.getEquationsTable().getSelectedRowCount();
				int[] rows = graphPanel.getEquationsTable().getSelectedRows();
				Boolean selected = false;
				for (int j = 0; j < selectedCount; j++) {
					if (rows[j] == i) {
						selected = true;
					}
				}
				if (!selected) {
					drawGraph(g, i, graphColor);
				}
			}
		}

		// The previous composite is restored before the second pass so selected curves are opaque.
		g2.setComposite(ac);

		for (int i = graphPanel.getEquationArrayList().size() - 1; i >= 0; i--) {
			if (graphPanel.getEquation(i).isDrawn()) {
				int selectedCount = graphPanel.getEquationsTable().getSelectedRowCount();
				int[] rows = graphPanel.getEquationsTable().getSelectedRows();
				Boolean selected = false;
				for (int j = 0; j < selectedCount; j++) {
					if (rows[j] == i) {
						selected = true;
					}
				}
				if (selected) {
					drawGraph(g, i, graphColor);
				}
			}
		}
	}

	/**
	 * Chooses BigDecimal or double evaluation from modeOfCalc.
	 */
	private void drawGraph(Graphics g, int index, Color graphColor) {
		
		switch(modeOfCalc) {
		case BIG_CALC_MODE :
			bigDrawGraph(g, index, graphColor);
			break;
		case DOUBLE_CALC_MODE :
			doubleDrawGraph(g, index, graphColor);
			break;
		default :
			bigDrawGraph(g, index, graphColor);
			break;
		}

	}

	/**
	 * Samples the formula in double arithmetic at each pixel column and joins each sample to the
	 * one before via drawLine.
	 */
	private void doubleDrawGraph(Graphics g, int index, Color graphColor) {
		OKFormulaNode fn = graphPanel.getEquation(index).getFormulaNode();

		int winX1, winX2, winY1, winY2;
		double mathX1, mathY1, mathX2, mathY2;

		HashMap<String, Double> hm = new HashMap<String, Double>();

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(graphColor);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		winY2 = 0;
		mathY2 = 0.0;

		double averageRate1, averageRate2 = 0.0;

		boolean winY1NaN, winY2NaN = false;

		// Runs from PLAY_WIN_X pixels left of the plot to maxX; each step evaluates the right-hand
		// point and reuses the last one as the left-hand point.
		for (int i = minX - PLAY_WIN_X; i < maxX; i++) {
			winX1 = i;
			winX2 = i + 1;
			
			mathX1 = getBigMathX(winX1).doubleValue();
			mathX2 = getBigMathX(winX2).doubleValue();

			// The previous right-hand sample, its slope and failure flag become the left-hand
			// values for this column.
			winY1 = winY2;
			mathY1 = mathY2;
			averageRate1 = averageRate2;
			winY1NaN = winY2NaN;

			// The formula receives its variable under the key "x", converted from this pixel
			// column.
			hm.put("x", new Double(getDoubleMathX(winX2)));

			// Any evaluation or conversion failure marks the point as missing; a NaN or infinite
			// result makes the BigDecimal constructor throw NumberFormatException and an
			// out-of-int pixel makes intValueExact throw ArithmeticException. On failure mathY2
			// keeps the previous value, so the slope recorded is zero.
			try {
				mathY2 = fn.doubleCalc(unitOfAngle, hm);
				winY2 = getWindowY(mathY2);
				winY2NaN = false;
			} catch (ArithmeticException ex) {
				winY2NaN = true;
			} catch (NumberFormatException ex) {
				winY2NaN = true;
			} catch (OKFormulaNodeCalcException ex) {
				winY2NaN = true;
			}
			// Slope between the two samples in math units, used by drawLine to spot jumps and to
			// find clipping points.
			averageRate2 = (mathY2 - mathY1) / (mathX2 - mathX1);
			// The first column only primes the right-hand sample, since the left-hand one still
			// holds the initial zeros.
			if (i > minX - PLAY_WIN_X) {
				drawLine(g, winX1, winY1, winX2, winY2, winY1NaN, winY2NaN, mathX1, mathY1,
						mathX2, mathY2, averageRate1, averageRate2);
			}
		}

	}

	/**
	 * Same sampling as doubleDrawGraph, but evaluates with BigDecimal and converts to pixels from
	 * the exact result; doubles are kept only for slopes and clipping.
	 */
	private void bigDrawGraph(Graphics g, int index, Color graphColor) {
		OKFormulaNode fn = graphPanel.getEquation(index).getFormulaNode();

		int winX1, winX2, winY1, winY2;
		double mathX1, mathY1, mathX2, mathY2;

		HashMap<String, BigDecimal> hm = new HashMap<String, BigDecimal>();

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(graphColor);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		winY2 = 0;
		mathY2 = 0.0;

		double averageRate1, averageRate2 = 0.0;

		boolean winY1NaN, winY2NaN = false;
		BigDecimal bigMathY2;

		for (int i = minX - PLAY_WIN_X; i < maxX; i++) {
			winX1 = i;
			winX2 = i + 1;
			
			mathX1 = getBigMathX(winX1).doubleValue();
			mathX2 = getBigMathX(winX2).doubleValue();
			
			winY1 = winY2;
			mathY1 = mathY2;
			
			averageRate1 = averageRate2;
			winY1NaN = winY2NaN;

			// The x value passes as the BigDecimal from getBigMathX without a double round-trip.
			hm.put("x", getBigMathX(winX2));

			try {
				bigMathY2 = fn.bigCalc(unitOfAngle, hm);
				mathY2 = bigMathY2.doubleValue();
				winY2 = getWindowY(bigMathY2);
				winY2NaN = false;
			} catch (ArithmeticException ex) {
				winY2NaN = true;
			} catch (NumberFormatException ex) {
				winY2NaN = true;
			} catch (OKFormulaNodeCalcException ex) {
				winY2NaN = true;
			}
			averageRate2 = (mathY2 - mathY1) / (mathX2 - mathX1);
			if (i > minX - PLAY_WIN_X) {
				drawLine(g, winX1, winY1, winX2, winY2, winY1NaN, winY2NaN, mathX1, mathY1,
						mathX2, mathY2, averageRate1, averageRate2);
			}
		}

	}

	/**
	 * Draws one segment between neighbouring samples, skipping apparent jumps and cutting segments
	 * that leave the band PLAY_WIN_Y pixels beyond the plot. A missing left point with a valid
	 * right point draws just that single pixel; a missing right point draws nothing.
	 */
	private void drawLine(Graphics g, int winX1, int winY1, int winX2, int winY2,
			boolean winY1NaN, boolean winY2NaN, double mathX1, double mathY1, double mathX2,
			double mathY2, double averageRate1, double averageRate2) {
		Graphics2D g2 = (Graphics2D) g;

		if (!winY1NaN) {
			if (!winY2NaN) {
				// A slope turning from rising to steeply falling, and steeper than before, is
				// taken as a discontinuity; for example rates 3 then -50 skip the segment. The
				// next test is the mirror case.
				if ((averageRate1 > 0.0) && (averageRate2 < -AVERAGE_RATE_LIMIT)
						&& (averageRate1 < -averageRate2)) {
					return;
				} else if ((averageRate1 < 0.0) && (averageRate2 > AVERAGE_RATE_LIMIT)
						&& (-averageRate1 < averageRate2)) {
					return;
				}
				// Left point above the band: nothing is drawn if the right point is also above it;
				// otherwise the entry point on the top edge replaces it.
				if (winY1 < minY - PLAY_WIN_Y) {
					if (winY2 >= minY - PLAY_WIN_Y) {
						if (winY2 > maxY + PLAY_WIN_Y) {
							// Segment crosses the whole band, so both ends are moved to where the
							// line with the current slope meets the top and bottom edges.
							winX1 = getWindowX(getMathXOnLinearFunction(averageRate2,
									mathX1, mathY1, getDoubleMathY(minY - PLAY_WIN_Y)));
							winX2 = getWindowX(getMathXOnLinearFunction(averageRate2,
									mathX1, mathY1, getDoubleMathY(maxY + PLAY_WIN_Y)));
							g2.drawLine(winX1, minY - PLAY_WIN_Y, winX2, maxY + PLAY_WIN_Y);
						} else {
							winX1 = getWindowX(getMathXOnLinearFunction(averageRate2,
									mathX1, mathY1, getDoubleMathY(minY - PLAY_WIN_Y)));
							g2.drawLine(winX1, minY - PLAY_WIN_Y, winX2, winY2);
						}
					}
				} else if (winY1 > maxY + PLAY_WIN_Y) {
					// Left point below the band: the crossing point on the bottom edge replaces
					// it, and a right point still below leaves nothing drawn.
					if (winY2 < minY - PLAY_WIN_Y) {
						winX1 = getWindowX(getMathXOnLinearFunction(averageRate2, mathX1,
								mathY1, getDoubleMathY(maxY + PLAY_WIN_Y)));
						winX2 = getWindowX(getMathXOnLinearFunction(averageRate2, mathX1,
								mathY1, getDoubleMathY(minY - PLAY_WIN_Y)));
						g2.drawLine(winX1, maxY + PLAY_WIN_Y, winX2, minY - PLAY_WIN_Y);
					} else if (winY2 <= maxY + PLAY_WIN_Y) {
						winX1 = getWindowX(getMathXOnLinearFunction(averageRate2, mathX1,
								mathY1, getDoubleMathY(maxY + PLAY_WIN_Y)));
						g2.drawLine(winX1, maxY + PLAY_WIN_Y, winX2, winY2);
					}
				} else {
					// Left point inside the band: only the right end is cut if it leaves the band.
					if (winY2 < minY - PLAY_WIN_Y) {
						winX2 = getWindowX(getMathXOnLinearFunction(averageRate2, mathX1,
								mathY1, getDoubleMathY(minY - PLAY_WIN_Y)));
						g2.drawLine(winX1, winY1, winX2, minY - PLAY_WIN_Y);
					} else if (winY2 > maxY + PLAY_WIN_Y) {
						winX2 = getWindowX(getMathXOnLinearFunction(averageRate2, mathX1,
								mathY1, getDoubleMathY(maxY + PLAY_WIN_Y)));
						g2.drawLine(winX1, winY1, winX2, maxY + PLAY_WIN_Y);
					} else {
						g2.drawLine(winX1, winY1, winX2, winY2);
					}
				}
			}
		} else {
			// After a failed sample, a lone valid point is drawn as one pixel so isolated values
			// still show.
			if (!winY2NaN) {
				if ((winY2 >= minY - PLAY_WIN_Y) && (winY2 <= maxY + PLAY_WIN_Y)) {
					g2.drawLine(winX2, winY2, winX2, winY2);
				}
			}
		}
	}

	/**
	 * Paints the margins white to hide grid, curve and label overflow, then writes the axis names
	 * in italics and restores the font.
	 */
	private void drawMargins(Graphics g) {
		g.setColor(new Color(255, 255, 255));
		g.fillRect(0, 0, MARGIN_LEFT, getHeight());
		// maxX and maxY come from the drawAxes call in the same paint.
		g.fillRect(maxX, 0, MARGIN_RIGHT, getHeight());
		g.fillRect(0, 0, getWidth(), MARGIN_TOP);
		g.fillRect(0, maxY, getWidth(), MARGIN_BOTTOM);

		int oX = originX.intValue();
		int oY = originY.intValue();
		g.setColor(Color.BLACK);

		Font defaultFont = g.getFont();
		g.setFont(new Font("Lucida Grande", Font.ITALIC, 14));
		// "x" sits past the right end of the x axis and "y" above the top of the y axis, following
		// the origin.
		g.drawString("x", maxX + 4, oY + 4);
		g.drawString("y", oX - 4, minY - 4);

		g.setFont(defaultFont);
	}

	/**
	 * Normalises the press point and current drag point into a rectangle so dragging in any
	 * direction works, then fills it translucent and outlines it.
	 */
	private void drawSelectedArea(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		int x = Math.min(mousePressedX, draggingX2);
		int y = Math.min(mousePressedY, draggingY2);
		int w = Math.abs(draggingX2 - mousePressedX);
		int h = Math.abs(draggingY2 - mousePressedY);

		Composite ac = g2.getComposite();

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				(float) 0.4));
		g2.setColor(new Color(191, 191, 255));
		g2.fillRect(x, y, w, h);
		g2.setColor(Color.BLUE);
		g2.drawRect(x, y, w, h);

		g2.setComposite(ac);
	}

	/**
	 * Applies a rubber-band selection to the equations table. A plain drag selects exactly the
	 * curves crossing the rectangle; Shift toggles crossing curves and keeps the others; curves
	 * not drawn are deselected.
	 */
	private void selectEquations() {
		int size = graphPanel.getEquationArrayList().size();
		boolean[] selected = new boolean[size];

		boolean selectionChanged = false;

		for (int i = 0; i < size; i++) {
			if (graphPanel.getEquation(i).isDrawn()) {
				// With Shift, a hit flips the row's current selection state.
				if (shiftDown) {
					if (graphIntersect(i)) {
						if (graphPanel.getEquationsTable().isRowSelected(i)) {
							selected[i] = false;
						} else {
							selected[i] = true;
						}
						selectionChanged = true;
					} else {
						selected[i] = graphPanel.getEquationsTable().isRowSelected(i);
					}
				} else {
					// Without Shift, only curves crossing the rectangle stay selected.
					if (graphIntersect(i)) {
						selected[i] = true;
						selectionChanged = true;
					} else {
						selected[i] = false;
					}
				}
			} else {
				selected[i] = false;
			}
		}
		// The table is touched only when some curve was hit, so a drag over empty space keeps the
		// old selection; the first row replaces the selection and later rows are added.
		if (selectionChanged) {
			graphPanel.getEquationsTable().clearSelection();
			int selCount = 0;
			for (int i = 0; i < size; i++) {
				if (selected[i]) {
					if (selCount == 0) {
						graphPanel.getEquationsTable().setRowSelectionInterval(i, i);
					} else {
						graphPanel.getEquationsTable().addRowSelectionInterval(i, i);
					}
					selCount++;
				}
			}
		} else {
			// Nothing changed in the table, so repaint here just to erase the rectangle.
			repaint();
		}
	}

	/**
	 * Chooses the hit test matching modeOfCalc, like drawGraph.
	 */
	private boolean graphIntersect(int index) {
		boolean selected;
		
		switch(modeOfCalc) {
		case BIG_CALC_MODE :
			selected = bigGraphIntersect(index) ;
			break;
		case DOUBLE_CALC_MODE :
			selected = doubleGraphIntersect(index);
			break;
		default :
			selected = bigGraphIntersect(index);
			break;
		}
		return selected;
		
	}

	/**
	 * Evaluates the curve at every pixel column of the rectangle, both edges included, and reports
	 * a hit at the first column whose pixel lies strictly between the top and bottom edges. Only
	 * sampled points count, not the segments between them, and failed evaluations are skipped.
	 */
	private boolean doubleGraphIntersect(int index) {
		int winX, winY;
		double mathY;
		boolean selected = false;

		OKFormulaNode fn = graphPanel.getEquation(index).getFormulaNode();
		HashMap<String, Double> hm = new HashMap<String, Double>();

		// Bounds are normalised, so the rectangle may be dragged right-to-left.
		for (int i = Math.min(mousePressedX, draggingX2); i <= Math
				.max(mousePressedX, draggingX2); i++) {
			winX = i;
			hm.put("x", new Double(getDoubleMathX(winX)));
			try {
				mathY = fn.doubleCalc(unitOfAngle, hm);
				winY = getWindowY(mathY);
				// The strict comparisons exclude points exactly on the top or bottom edge.
				if (winY > Math.min(mousePressedY, draggingY2)
						&& winY < Math.max(mousePressedY, draggingY2)) {
					selected = true;
					return selected;
				}
			} catch (ArithmeticException ex) {
			} catch (NumberFormatException ex) {
			} catch (OKFormulaNodeCalcException ex) {
			}
		}
		return selected;
	}

	/**
	 * BigDecimal version of doubleGraphIntersect with the same column scan and strict bounds.
	 */
	private boolean bigGraphIntersect(int index) {
		int winX, winY;
		BigDecimal bigMathY;
		boolean selected = false;

		OKFormulaNode fn = graphPanel.getEquation(index).getFormulaNode();
		HashMap<String, BigDecimal> hm = new HashMap<String, BigDecimal>();

		for (int i = Math.min(mousePressedX, draggingX2); i <= Math
				.max(mousePressedX, draggingX2); i++) {
			winX = i;
			hm.put("x", getBigMathX(winX));
			try {
				bigMathY = fn.bigCalc(unitOfAngle, hm);
				winY = getWindowY(bigMathY);
				if (winY > Math.min(mousePressedY, draggingY2)
						&& winY < Math.max(mousePressedY, draggingY2)) {
					selected = true;
					return selected;
				}
			} catch (ArithmeticException ex) {
			} catch (NumberFormatException ex) {
			} catch (OKFormulaNodeCalcException ex) {
			}
		}
		return selected;
	}

	/**
	 * Moves the origin to the centre of the plot area, halfway between minX and width minus
	 * MARGIN_RIGHT, and the same vertically, rounded to whole pixels.
	 */
	public void centerOrigin() {
		try {
			originX = new BigDecimal(getWidth()).subtract(new BigDecimal(MARGIN_RIGHT))
					.add(new BigDecimal(MARGIN_LEFT)).divide(new BigDecimal("2"), 0,
							RoundingMode.HALF_UP);

			originY = new BigDecimal(getHeight()).subtract(new BigDecimal(MARGIN_BOTTOM))
					.add(new BigDecimal(MARGIN_TOP)).divide(new BigDecimal("2"), 0,
							RoundingMode.HALF_UP);
			repaint();
		} catch (ArithmeticException ex) {
			System.out.println(ex);
		}
	}

	/**
	 * Copies the x scale and grid spacing to y so a unit has the same length on both axes; the
	 * origin stays put.
	 */
	public void equalizeAxes() {
		lineIntervalWinY = lineIntervalWinX;
		// Rebuilding from unscaled value and scale gives an equal value with the same scale.
		lineIntervalMathY = new BigDecimal(lineIntervalMathX.unscaledValue(),
				lineIntervalMathX.scale());
		ratioY = new BigDecimal(ratioX.unscaledValue(), ratioX.scale());
		repaint();
	}

	/**
	 * Picks the grid step in units of ten to the minus n: 2 if twice rx is at least 16 pixels,
	 * else 5 if five times rx is, else 10. Example: rx 4 fails 2 (8) and passes 5 (20), giving 20
	 * pixels per 0.5 units when n is 1.
	 */
	private void calcLineIntervalX(BigDecimal rx, int n) {
		if (rx.multiply(new BigDecimal(2)).intValue() >= LINE_INTERVAL_INDICATION) {
			lineIntervalWinX = rx.multiply(new BigDecimal(2)).intValue();
			lineIntervalMathX = new BigDecimal(new BigInteger("2"), n);
		} else if (rx.multiply(new BigDecimal(5)).intValue() >= LINE_INTERVAL_INDICATION) {
			lineIntervalWinX = rx.multiply(new BigDecimal(5)).intValue();
			lineIntervalMathX = new BigDecimal(new BigInteger("5"), n);
		} else {
			lineIntervalWinX = rx.multiply(new BigDecimal(10)).intValue();
			lineIntervalMathX = new BigDecimal(new BigInteger("10"), n);
		}
	}

	private void calcLineIntervalY(BigDecimal ry, int m) {
		if (ry.multiply(new BigDecimal(2)).intValue() >= LINE_INTERVAL_INDICATION) {
			lineIntervalWinY = ry.multiply(new BigDecimal(2)).intValue();
			lineIntervalMathY = new BigDecimal(new BigInteger("2"), m);
		} else if (ry.multiply(new BigDecimal(5)).intValue() >= LINE_INTERVAL_INDICATION) {
			lineIntervalWinY = ry.multiply(new BigDecimal(5)).intValue();
			lineIntervalMathY = new BigDecimal(new BigInteger("5"), m);
		} else {
			lineIntervalWinY = ry.multiply(new BigDecimal(10)).intValue();
			lineIntervalMathY = new BigDecimal(new BigInteger("10"), m);
		}
	}

	/**
	 * Scales the view by scale about a fixed pixel. Each axis snaps its new ratio like
	 * initParameter, then moves the origin by the factor actually applied so the math point under
	 * the centre stays there.
	 */
	public void zoom(BigDecimal centerX, BigDecimal centerY, BigDecimal scale) {
		// ratioX
		BigDecimal roughRatioX = ratioX.multiply(scale);
		int n = new BigDecimal(Math.log10(roughRatioX.doubleValue()
				/ LINE_INTERVAL_INDICATION)).setScale(0, RoundingMode.CEILING)
				.intValue();
		BigDecimal rx = roughRatioX.movePointLeft(n).setScale(0, RoundingMode.HALF_UP);
		calcLineIntervalX(rx, n);
		ratioX = rx.movePointRight(n);
		// Applied factor after snapping; with ratio 20 and scale 2 the rough ratio 40 snaps to 40,
		// factor 2, and origin 250 about centre 300 becomes 300 + 2*(250-300) = 200.
		BigDecimal scaleX = scale.multiply(ratioX).divide(roughRatioX,
				NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);

		// originX
		originX = centerX.add(scaleX.multiply(originX.subtract(centerX))).setScale(0,
				RoundingMode.HALF_UP);

		// ratioY
		BigDecimal roughRatioY = ratioY.multiply(scale);
		int m = new BigDecimal(Math.log10(roughRatioY.doubleValue()
				/ LINE_INTERVAL_INDICATION)).setScale(0, RoundingMode.CEILING)
				.intValue();
		BigDecimal ry = roughRatioY.movePointLeft(m).setScale(0, RoundingMode.HALF_UP);
		calcLineIntervalY(ry, m);
		ratioY = ry.movePointRight(m);
		BigDecimal scaleY = scale.multiply(ratioY).divide(roughRatioY,
				NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);

		// originY
		originY = centerY.add(scaleY.multiply(originY.subtract(centerY))).setScale(0,
				RoundingMode.HALF_UP);

		repaint();
	}

	/**
	 * Zooms about the centre of the plot area, computed as in centerOrigin.
	 */
	public void zoom(BigDecimal scale) {
		BigDecimal centerX = new BigDecimal(getWidth()).subtract(new BigDecimal(MARGIN_RIGHT))
				.add(new BigDecimal(MARGIN_LEFT)).divide(new BigDecimal("2"), 0, RoundingMode.HALF_UP);
		BigDecimal centerY = new BigDecimal(getHeight()).subtract(new BigDecimal(MARGIN_BOTTOM))
				.add(new BigDecimal(MARGIN_TOP)).divide(new BigDecimal("2"), 0, RoundingMode.HALF_UP);
		zoom(centerX, centerY, scale);
	}

	/**
	 * Zooms so the dragged rectangle fills the component: the new ratio is the old one times
	 * component size over selection size, snapped, and the selection is centred.
	 */
	public void zoomSelectedArea() {
		BigDecimal selectedWidth = new BigDecimal(Math.abs(mousePressedX - draggingX2));
		BigDecimal selectedHeight = new BigDecimal(Math.abs(mousePressedY - draggingY2));
		// A zero-width or zero-height drag would divide by zero, so it only repaints to erase the
		// rectangle.
		if (selectedWidth.doubleValue() == 0.0 || selectedHeight.doubleValue() == 0.0 ) {
			repaint();
			return;
		}

		// ratioX
		BigDecimal gdWidth = new BigDecimal(getWidth());
		// Example: width 500, selection 200 to 300, ratio 20 gives rough ratio 100, n 1, rx 10, so
		// ratio 100 and grid every 20 pixels worth 0.2.
		BigDecimal roughRatioX = ratioX.multiply(gdWidth.divide(selectedWidth,
				NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN));
		int n = new BigDecimal(Math.log10(roughRatioX.doubleValue()
				/ LINE_INTERVAL_INDICATION)).setScale(0, RoundingMode.CEILING)
				.intValue();
		BigDecimal rx = roughRatioX.movePointLeft(n).setScale(0, RoundingMode.HALF_UP);
		calcLineIntervalX(rx, n);
		ratioX = rx.movePointRight(n);

		// originX
		BigDecimal scaleUpWidth = gdWidth.multiply(ratioX).divide(roughRatioX,
				NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);
		// Applied magnification; scaleUpWidth is the selection's new pixel width. In the example
		// both are 500 and 5.
		BigDecimal scaleX = scaleUpWidth.divide(selectedWidth,
				NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);
		BigDecimal relativeOriginX = originX.subtract(new BigDecimal(Math.min(
				mousePressedX, draggingX2)));

		// Puts the selection's left edge at half the leftover width and scales the origin's offset
		// from it; the example gives 250 - 250 + 50*5 = 250, so pixel 200 (x = -2.5) maps to 0.
		originX = gdWidth.divide(new BigDecimal("2")).subtract(
				scaleUpWidth.divide(new BigDecimal("2")))
				.add(relativeOriginX.multiply(scaleX)).setScale(0, RoundingMode.HALF_UP);

		// ratioY
		BigDecimal gdHeight = new BigDecimal(getHeight());
		BigDecimal roughRatioY = ratioY.multiply(gdHeight.divide(selectedHeight,
				NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN));
		int m = new BigDecimal(Math.log10(roughRatioY.doubleValue()
				/ LINE_INTERVAL_INDICATION)).setScale(0, RoundingMode.CEILING)
				.intValue();
		BigDecimal ry = roughRatioY.movePointLeft(m).setScale(0, RoundingMode.HALF_UP);
		calcLineIntervalY(ry, m);
		ratioY = ry.movePointRight(m);

		// originY
		BigDecimal scaleUpHeight = gdHeight.multiply(ratioY).divide(roughRatioY,
				NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);
		BigDecimal scaleY = scaleUpHeight.divide(selectedHeight,
				NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);
		BigDecimal relativeOriginY = originY.subtract(new BigDecimal(Math.min(
				mousePressedY, draggingY2)));
		originY = gdHeight.divide(new BigDecimal("2")).subtract(
				scaleUpHeight.divide(new BigDecimal("2"))).add(
				relativeOriginY.multiply(scaleY)).setScale(0, RoundingMode.HALF_UP);

		repaint();
	}

	public int getModeOfMouseInput() {
		return modeOfMouseInput;
	}

	private double getDoubleMathX(int winX) {
		return getBigMathX(winX).doubleValue();
	}

	/**
	 * Pixel column to math x: (winX - originX) / ratioX at fifteen decimals. A zero ratio makes
	 * divide throw; the exception is printed and null returned.
	 */
	private BigDecimal getBigMathX(int winX) {
		BigDecimal bigWinX = new BigDecimal(winX);
		BigDecimal mathX = null;
		try {
			mathX = bigWinX.subtract(originX).divide(ratioX,
					NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_UP);
		} catch (ArithmeticException ex) {
			System.out.println(ex);
		}
		return mathX;
	}

	private double getDoubleMathY(int winY) {
		return getBigMathY(winY).doubleValue();
	}

	/**
	 * Pixel row to math y; the subtraction is reversed because window y grows downward.
	 */
	private BigDecimal getBigMathY(int winY) {
		BigDecimal bigWinY = new BigDecimal(winY);
		BigDecimal mathY = null;
		try {
			mathY = originY.subtract(bigWinY).divide(ratioY,
					NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_UP);
		} catch (ArithmeticException ex) {
			System.out.println(ex);
		}
		return mathY;
	}

	/**
	 * Solves y2 = y1 + a(x2 - x1) for x2 on the line of slope a through (x1, y1); used to find
	 * where a segment crosses the band edge.
	 */
	private double getMathXOnLinearFunction(double a, double x1, double y1, double y2) {
		double x2 = x1 + (y2 - y1) / a;
		return x2;
	}

	private int getWindowX(double doubleMathX) {
		// NaN or infinite input makes the BigDecimal constructor throw NumberFormatException.
		BigDecimal bigMathX = new BigDecimal(doubleMathX);
		return getWindowX(bigMathX);
	}

	private int getWindowX(BigDecimal bigMathX) {
		BigDecimal bigWinX = originX.add(bigMathX.multiply(ratioX));
		// intValueExact throws ArithmeticException when the rounded pixel is outside the int
		// range, which the plotting loops treat as a missing point.
		int winX = bigWinX.setScale(0, RoundingMode.HALF_UP).intValueExact();
		return winX;
	}

	private int getWindowY(double doubleMathY) {
		BigDecimal bigMathY = new BigDecimal(doubleMathY);
		return getWindowY(bigMathY);
	}

	private int getWindowY(BigDecimal bigMathY) {
		// Math y to pixel row: originY minus y times ratioY, rounded half up; out-of-range results
		// throw like getWindowX.
		BigDecimal bigWinY = originY.subtract(bigMathY.multiply(ratioY));
		int winY = bigWinY.setScale(0, RoundingMode.HALF_UP).intValueExact();
		return winY;
	}

	/**
	 * Stores the mode and shows its cursor; any other value is stored but keeps the current
	 * cursor.
	 */
	public void setModeOfMouseInput(int mode) {
		modeOfMouseInput = mode;
		switch (mode) {
		case SELECT_MOUSE_INPUT_MODE:
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			break;
		case MOVE_MOUSE_INPUT_MODE:
			setCursor(openHandCursor);
			break;
		case ZOOM_MOUSE_INPUT_MODE:
			setCursor(zoomInCursor);
			break;
		}

	}

	/**
	 * Neither origin setter repaints; mouseDragged repaints after calling them.
	 */
	public void setOriginX(BigDecimal originX) {
		this.originX = originX;
	}

	public void setOriginY(BigDecimal originY) {
		this.originY = originY;
	}

	public void setModeOfCalc(int modeOfCalc) {
		this.modeOfCalc = modeOfCalc;
	}

	public OKGraphPanel getGraphPanel() {
		return graphPanel;
	}

	public void setUnitOfAngle(String unitOfAngle) {
		this.unitOfAngle = unitOfAngle;
	}

	/**
	 * Turns press, drag and release into selection, panning or zooming according to
	 * modeOfMouseInput, sharing the drag fields and flags of the enclosing component.
	 */
	class GDMouseInputListener extends MouseInputAdapter {		
		public void mousePressed(MouseEvent e) {
			// All three point pairs start at the press point, so a release with no drag yields an
			// empty rectangle.
			draggingX2 = draggingX1 = mousePressedX = e.getX() ;
			draggingY2 = draggingY1 = mousePressedY = e.getY() ;
			switch (getModeOfMouseInput()) {
			case SELECT_MOUSE_INPUT_MODE:
				if (e.isShiftDown()) {
					shiftDown = true;
				}
				break;
			case MOVE_MOUSE_INPUT_MODE:
				setCursor(grabCursor);
				break;
			case ZOOM_MOUSE_INPUT_MODE:
				if (e.isAltDown()) {
					mousePressed2ZoomOut = true;
				}
				break;
			}
			// Taking focus lets the key listener see Alt for the zoom-out cursor.
			requestFocusInWindow();
		}

		public void mouseReleased(MouseEvent e) {
			switch (getModeOfMouseInput()) {
			case SELECT_MOUSE_INPUT_MODE:
				// A click without dragging changes no selection; the Shift flag is cleared either
				// way.
				if (selectDragging) {
					selectDragging = false;
					selectEquations();
				}
				if (shiftDown) {
					shiftDown = false;
				}
				break;
			case MOVE_MOUSE_INPUT_MODE:
				setCursor(openHandCursor);
				break;
			case ZOOM_MOUSE_INPUT_MODE:
				// A drag zooms to the rectangle; otherwise a click zooms by 2 about the click
				// point, or by 0.5 if Alt was held at the press.
				if (selectDragging) {
					selectDragging = false;
					setCursor(zoomInCursor);
					zoomSelectedArea();
				}else if (mousePressed2ZoomOut) {
					zoom(new BigDecimal(e.getX()), new BigDecimal(e.getY()), new BigDecimal("0.5"));
					mousePressed2ZoomOut = false;
					// The zoom-in cursor returns only if Alt is no longer held.
					if ((e.getModifiers() & KeyEvent.ALT_MASK) == 0) {
						setCursor(zoomInCursor);
					}
				} else {
					zoom(new BigDecimal(e.getX()), new BigDecimal(e.getY()), new BigDecimal("2"));
				}
				break;
			}
		}

		public void mouseDragged(MouseEvent e) {
			// The last drag point moves to slot 1 so a pan moves by just the step since the
			// previous event.
			draggingX1 = draggingX2;
			draggingY1 = draggingY2;
			draggingX2 = e.getX() ;
			draggingY2 = e.getY() ;
			switch (getModeOfMouseInput()) {
			case SELECT_MOUSE_INPUT_MODE:
				if (!selectDragging) {
					selectDragging = true;
				}
				break;
			case MOVE_MOUSE_INPUT_MODE:
				// Adding the pointer delta to the origin makes the plot follow the pointer.
				setOriginX(originX.add(new BigDecimal(draggingX2 - draggingX1)));
				setOriginY(originY.add(new BigDecimal(draggingY2 - draggingY1)));
				break;
			case ZOOM_MOUSE_INPUT_MODE:
				if (!selectDragging) {
					selectDragging = true;
					// Dragging after an Alt press turns it into a rectangle zoom, so the pending
					// zoom-out is dropped.
					mousePressed2ZoomOut = false;
					setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				}
				break;
			}
			repaint();
		}

	}

}
