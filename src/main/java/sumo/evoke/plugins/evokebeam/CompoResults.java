/*
 * Draws an animated compo results chart with one row per result: a faint background bar, a bar
 * whose length grows with an animated point value, and place badges and titles that are revealed
 * step by step. addResult fills the rows and tracks the highest score, which sets the bar scale.
 * continueResults advances currentStep and adds keyframes to perc, using a timer started at
 * construction, and draw reads both on every frame. The textures must be set before draw. The
 * place scores are read from results when each step is entered, so results added later don't count
 * toward the targets.
 */
package sumo.evoke.plugins.evokebeam;

import static java.lang.Math.min;
import static org.lwjgl.opengl.GL11.*;

import java.util.ArrayList;

import org.lwjgl.Sys;

import sumo.evoke.plugins.evokebeam.data.Result;
import sumo.evoke.plugins.evokebeam.data.Text;
import sumo.keyframing.KeyframedFloat;
import sumo.resource.types.textureFile;

import caldaTra.timer.freeTimer;

/**
 * TODO: go through all these numbers and variables and cleanup
 *
 */
public class CompoResults {

	/**
	 * These are the reveal stages. currentStep starts at STEP_0_NOBARS and each continueResults
	 * call raises it by one with no upper limit, so every value from 5 up behaves as
	 * STEP_5_SHOWALL.
	 */
	private static final int STEP_0_NOBARS = 0;
	private static final int STEP_1_ANIMATEBARS = 1;
	private static final int STEP_2_SHOWTHIRDPLACE = 2;
	private static final int STEP_3_SHOWSECONDPLACE = 3;
	private static final int STEP_4_SHOWFIRSTPLACE = 4;
	private static final int STEP_5_SHOWALL = 5;
	private ArrayList<Result> results = new ArrayList<Result>();

	private textureFile barTexture;
	private textureFile placeBackgroundTexture1;
	private textureFile placeBackgroundTexture2;
	private textureFile placeBackgroundTexture3;

	/**
	 * Must match the literal 1229 used as the quad width in drawBackgroundBar.
	 */
	private int barMaxWidth = 1229;


	/**
	 * Holds the highest single score passed to addResult; a bar's pixel width is barMaxWidth
	 * divided by this, times points. The placeNpoints fields hold the score values that perc
	 * animates between.
	 */
	int maxPoints = 0;
	int place3points = 0;
	int place2points = 0;
	int place1points = 0;

	freeTimer mytime;

	public CompoResults() {
		mytime = new freeTimer();
		mytime.starttime = Sys.getTime();
	}

	public void addResult(Result r) {
		allPoints = allPoints + r.getPoints();
		if (r.getPoints() > maxPoints) {
			maxPoints = r.getPoints();
		}
		results.add(r);
	}

	int allPoints = 0;
	public int currentStep = 0;

	Text titleText;

	public void draw() {
		int offsetY = 90;


		for (int i = 0; i < results.size(); i++) {
			glEnable(GL_BLEND);
			glColor4f(1, 1, 1, 0.5F);
			// The background width is 1229*0.7523f truncated to 924, but drawBackgroundBar always
			// draws a 1229 pixel quad, so this only makes the texture span 924/1229 of its width,
			// stretched over the full row.
			drawBackgroundBar(barTexture, 10, i * 50 + offsetY, (int) (barMaxWidth * 0.7523f), 47, barMaxWidth);
		}

		if (//
		currentStep == STEP_1_ANIMATEBARS ||//
		currentStep == STEP_2_SHOWTHIRDPLACE ||//
				currentStep == STEP_3_SHOWSECONDPLACE ||//
				currentStep == STEP_4_SHOWFIRSTPLACE ||//
				currentStep >= STEP_5_SHOWALL//
		) {

			for (int i = 0; i < results.size(); i++) {

				Result r = results.get(i);

				// Both widths are truncated to whole pixels. With maxPoints 200, perc at 100 gives
				// 1229/200*100 = 614.5, so 614. A result with 80 points caps at 491, so its bar
				// stops there while bars for higher scores keep growing.
				float barWidth = (int) (barMaxWidth / (float) (maxPoints) * perc.getValue(mytime.getTime()));
				float barCWidth = (int) (barMaxWidth / (float) (maxPoints) * r.getPoints());

				glEnable(GL_BLEND);
				glColor4f(1, 1, 1, 1);
				drawBar(barTexture, 10, i * 50 + offsetY, min(barWidth, barCWidth), 47, barMaxWidth);

				int circlex = -10;
				int circleOffsetY = -20;
				int circleSize = 90;
				// Badges are cumulative: once a place is revealed, its 90 pixel circle stays for
				// all later steps, drawn 20 pixels above and 20 pixels left of the bar's start.
				if (currentStep >= STEP_2_SHOWTHIRDPLACE && r.getPlace() == 3) {
					drawRect(placeBackgroundTexture3, circlex, i * 50 + offsetY + circleOffsetY, circleSize, circleSize);
				}
				if (currentStep >= STEP_3_SHOWSECONDPLACE && r.getPlace() == 2) {
					drawRect(placeBackgroundTexture2, circlex, i * 50 + offsetY + circleOffsetY, circleSize, circleSize);
				}
				if (currentStep >= STEP_4_SHOWFIRSTPLACE && r.getPlace() == 1) {
					drawRect(placeBackgroundTexture1, circlex, i * 50 + offsetY + circleOffsetY, circleSize, circleSize);
				}

				boolean drawPlace = false;
				
				// Titles follow the same reveal. Step 2 shows only third place, step 3 adds
				// second, step 4 adds first, and from step 5 every row, placed or not, gets its
				// title.
				if (currentStep == STEP_2_SHOWTHIRDPLACE && r.getPlace() == 3) {
					drawPlace = true;
				} else if (currentStep == STEP_3_SHOWSECONDPLACE && (r.getPlace() == 2 || r.getPlace() == 3)) {
					drawPlace = true;
				} else if (currentStep == STEP_4_SHOWFIRSTPLACE && (r.getPlace() == 2 || r.getPlace() == 1 || r.getPlace() == 3)) {
					drawPlace = true;
				} else if (currentStep >= STEP_5_SHOWALL) {
					drawPlace = true;
				}
				

				if (drawPlace) {

					r.titleText.setX(72);
					// Puts the title at y = i*50+87, three pixels above the row's bar top at
					// i*50+90.
					r.titleText.setY(i * 50 + 50 + 37);
					
					r.titleText.draw(1);
				}

			}
		}

	}

	public ArrayList<Result> getResults() {
		return results;
	}

	// draws the half-transparent background bar at the full 1229 pixel width
	public static void drawBackgroundBar(textureFile tex, float x, float y, float width, float height, int maxWidth) {
		float cx = x;
		float cy = y;

		textureFile.enable();
		tex.bind();

		float tw = width / maxWidth;

		glBegin(GL_QUADS);
		glColor4f(1, 1, 1, 0.5F);
		// The top vertex takes texture coordinate tex.height and the bottom one takes 0, which
		// flips the image vertically; drawBar and drawRect use the same mapping.
		glTexCoord2f(0, tex.height);
		glVertex2f(cx, cy);

		glColor4f(1, 1, 1, 0.5F);
		glTexCoord2f(0, 0.0f);
		glVertex2f(cx, cy + height);

		glColor4f(1, 1, 1, 0.5F);
		glTexCoord2f(tw * tex.width, 0);
		glVertex2f(cx + 1229, cy + height);

		glColor4f(1, 1, 1, 0.5F);
		glTexCoord2f(tw * tex.width, tex.height);
		glVertex2f(cx + 1229, cy);

		glEnd();
	}

	public static void drawBar(textureFile tex, float x, float y, float width, float height, int maxWidth) {

		float cx = x;
		float cy = y;

		textureFile.enable();
		tex.bind();

		// tw is the fraction of maxWidth the bar fills, so the texture is cropped at the bar's end
		// rather than squeezed; a 614 pixel bar with maxWidth 1229 uses about half the texture
		// width.
		float tw = width / maxWidth;

		glBegin(GL_QUADS);

		glTexCoord2f(0, tex.height);
		glVertex2f(cx, cy);

		glTexCoord2f(0, 0.0f);
		glVertex2f(cx, cy + height);

		glTexCoord2f(tw * tex.width, 0);
		glVertex2f(cx + width, cy + height);

		glTexCoord2f(tw * tex.width, tex.height);
		glVertex2f(cx + width, cy);

		glEnd();

	}

	public static void drawRect(textureFile tex, float x, float y, float width, float height) {

		float cx = x;
		float cy = y;
		textureFile.enable();
		tex.bind();

		// Unlike the bar methods, this method sets alpha blending itself, so badge transparency
		// does not depend on state left by the caller.
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		glBegin(GL_QUADS);
		glTexCoord2f(0, tex.height);
		glVertex2f(cx, cy);

		glTexCoord2f(0, 0.0f);
		glVertex2f(cx, cy + height);

		glTexCoord2f(tex.width, 0);
		glVertex2f(cx + width, cy + height);

		glTexCoord2f(tex.width, tex.height);
		glVertex2f(cx + width, cy);

		glEnd();

	}

	public textureFile getBarTexture() {
		return barTexture;
	}

	public void setBarTexture(textureFile barTexture) {
		this.barTexture = barTexture;
	}

	public void setPlaceBackgroundTextures(textureFile tfcircle1, textureFile tfcircle2, textureFile tfcircle3) {
		this.placeBackgroundTexture1 = tfcircle1;
		this.placeBackgroundTexture2 = tfcircle2;
		this.placeBackgroundTexture3 = tfcircle3;
	}

	public KeyframedFloat perc = new KeyframedFloat();

	public void continueResults() {

		currentStep++;

		// Entering step 1 takes the third place score as the first target. If that is zero or
		// there is no third place, it falls back to the second place score and then the first. It
		// then animates perc from 0 to that target over 5 timer units.
		if (currentStep == STEP_0_NOBARS + 1) {

			for (Result r : results) {
			

				if (r.getPlace() == 3) {
					place3points = r.getPoints();
				}

			}

			if (place3points == 0) {
				for (Result r : results) {
					if (r.getPlace() == 2) {
						place3points = r.getPoints();
					}
				}

			}
			if (place3points == 0) {

				for (Result r : results) {
					if (r.getPlace() == 1) {
						place3points = r.getPoints();
					}
				}

			}
			perc.setDefaultInterpolationMode((short) 0);
			perc.setKeyframingEnabled(true);

			perc.addKey(mytime.getTime(), 0);
			perc.addKey(mytime.getTime() + 5, place3points);

		}

		// Entering step 2 animates from place3points to the second place score over 2.5 units,
		// falling back to the first place score when the second is zero.
		if (currentStep == STEP_1_ANIMATEBARS + 1) {

			for (Result r : results) {
				if (r.getPlace() == 2) {
					place2points = r.getPoints();
				}
			}
			if (place2points == 0) {
				for (Result r : results) {
					if (r.getPlace() == 1) {
						place2points = r.getPoints();
					}
				}

			}

			perc.setDefaultInterpolationMode((short) 0);
			perc.setKeyframingEnabled(true);

			perc.addKey(mytime.getTime(), place3points);
			perc.addKey(mytime.getTime() + 2.5f, place2points);

		}

		if (currentStep == STEP_2_SHOWTHIRDPLACE + 1) {

			for (Result r : results) {
				if (r.getPlace() == 1) {
					place1points = r.getPoints();
				}
			}

			perc.addKey(mytime.getTime() + 2.5f, place1points);
			perc.addKey(mytime.getTime(), place2points);

		}
		if (currentStep == STEP_3_SHOWSECONDPLACE + 1) {

			for (Result r : results) {
				if (r.getPlace() == 1) {
					place1points = r.getPoints();
				}
			}

		}

	}

	public void setTitle(String title) {

		titleText = new Text();
		titleText.setX(20);
		titleText.setY(20);
		titleText.setMaxHeight(60);
		titleText.setMaxWidth(100);
		titleText.setText(title, 30, 30, 30, true);

	}

}
