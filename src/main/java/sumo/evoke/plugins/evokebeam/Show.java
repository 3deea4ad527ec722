/*
 * Plays an ordered list of screens one at a time and decides when to switch. render is called
 * every frame: it measures how long the current screen has shown since lastSlideSwitch, advances
 * when that exceeds the screen's duration or when the screen reports itself finished, then draws
 * it. Sponsor screens are interleaved after each content screen, and each gets a sponsor by
 * weighted random choice, re-rolled whenever the show wraps back to its first screen.
 */
package sumo.evoke.plugins.evokebeam;

import java.util.ArrayList;

import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.evoke.plugins.evokebeam.data.Screen;
import sumo.evoke.plugins.evokebeam.data.Sponsor;
import sumo.project.Project;
import sumo.resource.types.textureFile;

public class Show {
	private boolean waitForKey;
	
	ArrayList<Screen> screens = new ArrayList<Screen>();
	int currentScreen = 0;
	long fadeDuration = 1500;
	/**
	 * Static, so the sponsor list is shared by all Show instances and is replaced whenever
	 * addSponsorScreens runs.
	 */
	static ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
	public Show() {
		
	}
	long lastSlideSwitch = 0;
	boolean isFading = false;
	long currentSlideTime = 0;
	public void render() {
		// Zero means the clock was reset (see setCurrentScreen), so timing restarts from the first
		// frame drawn afterwards.
		if(lastSlideSwitch==0) lastSlideSwitch = Sys.getTime();
		currentSlideTime = Sys.getTime()-lastSlideSwitch;
		if(screens.size()>0 && currentSlideTime > screens.get(currentScreen).getDuration()) {
			lastSlideSwitch = Sys.getTime();
			nextSlide();
			currentSlideTime = Sys.getTime()-lastSlideSwitch;
		}
		GL11.glLoadIdentity();
		GL11.glClearColor(1, 1, 1, 1.0f);
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);

		if(screens.size()>0) {
			screens.get(currentScreen).render(currentSlideTime);
			// The flag is cleared before advancing, so the screen can be shown again later without
			// being skipped at once.
			if(screens.get(currentScreen).finished) {
				screens.get(currentScreen).finished = false;
				screens.get(currentScreen).fadeOut(0f);
				nextSlide();
			}
		}
		
	}
	
	private int getNextScreen() {
		if(currentScreen+1 > screens.size()-1) return 0;
		if(screens.get(currentScreen+1).getResults()!=null)screens.get(currentScreen+1).getResults().currentStep=0;
		return currentScreen+1;
	}

	public void previousSlide() {
		currentScreen--;
		// Stepping back from the first screen wraps to the last; a results screen restarts its
		// reveal from step zero.
		if(currentScreen<0) currentScreen=screens.size()-1;
		lastSlideSwitch = Sys.getTime();
		if(screens.get(currentScreen).getResults()!=null)screens.get(currentScreen).getResults().currentStep=0;
		updateTitle();
	}
	public void nextSlideSmooth() {
		if(screens.get(currentScreen).getResults()!=null) {
			screens.get(currentScreen).getResults().continueResults();
			
		} else {
			if(isFading) return;
			// Backdating the switch time makes the elapsed time equal the duration, so render
			// advances as soon as the clock ticks past it; results screens instead reveal their
			// next step.
			lastSlideSwitch = Sys.getTime()-screens.get(currentScreen).getDuration();
		}
	}
	public void nextSlide() {
		if(isFading) {System.out.println("still fading");return;}
		if(screens.size()==2) return;
			currentScreen++;
			// Wrapping to the first screen re-rolls the sponsor on every sponsor screen.
			if(currentScreen>=screens.size()) {
				currentScreen=0;
				randomizeSponsors();
			}
		lastSlideSwitch = Sys.getTime();
		updateTitle();
	}

	public void updateTitle() {
		// The window title shows the current index over the last index, e.g. "3/7" for eight
		// screens.
		Display.setTitle(""+currentScreen+"/"+(screens.size()-1));
		
	}

	public void addScreen(Screen s) {
		screens.add(s);
		
	}

	public void setWaitForKey(boolean b) {
		this.waitForKey = b;
		
	}

	public boolean getWaitForKey() {
		return waitForKey;
	}

	public void setCurrentScreen(int i) {
		currentScreen = i;
		lastSlideSwitch = 0;
		
	}

	public void addScreens(ArrayList<Screen> sc) {
		screens.addAll(sc);
	}

	public void clear() {
		screens.clear();
		
	}
	float allPrios = 0;
	public void addSponsorScreens(NodeList sponsorScreens) {
		sponsors.clear();
		float prioEnd = 0;
		for (int i = 0; i < sponsorScreens.getLength(); i++) {
			Element e = (Element) sponsorScreens.item(i);
			Sponsor spo = new Sponsor();
			
			float prio = prioEnd;
			// Each sponsor gets a contiguous range one unit wider than its prio: prios 2 and 0
			// give ranges 0-3 and 3-4 with a total of 4, so the first sponsor is picked about
			// three times as often.
			prioEnd+=Float.parseFloat(e.getAttribute("prio"))+1;
			allPrios = prioEnd;
			spo.setPrio(prio,prioEnd);
			spo.setDuration(EvokeSettings.SPONSOR_DEFAULT_DURATION);
			String template = e.getAttribute("template");
			String[] file = helper.downfile(template);
			textureFile tf = (textureFile)Project.getProject().getResourceManager().add(file[0], file[1]);
			spo.setBackgroundTexture(tf);
			
			
			sponsors.add(spo);
		}
		int si = screens.size();
		for (int i = 0; i < si; i++) {//insert after each slide....
			Screen s = new Screen();
			s.setType(Screen.TYPE_SPONSOR);
			// Insert positions 1, 3, 5 and so on place a sponsor screen after every original
			// screen: A B C becomes A S B S C S.
			screens.add(i*2+1, s);
		}
		randomizeSponsors();
	}
	int lastSponsor = -1;
	public void randomizeSponsors() {
		if(sponsors.size()>0)
		for (int i = 0; i < screens.size(); i++) {
			if(screens.get(i).getType() == Screen.TYPE_SPONSOR) {
				
				int rs = getRandomSponsor();
				// avoid repeating the previous sponsor when there is a choice
				while(rs==lastSponsor && sponsors.size()>1)rs = getRandomSponsor();
				screens.get(i).setBackgroundTexture(sponsors.get(rs).getBackgroundTexture());
				screens.get(i).setDuration(sponsors.get(rs).getDuration());
				lastSponsor = rs;
			}
		}
		
	}
	public int getRandomSponsor() {
		// The sponsor whose open range holds the random value is chosen; if the value lands
		// exactly on a boundary such as 0 or 3, num keeps its uniformly random index instead.
		float random = allPrios*(float) Math.random();
		int num = (int)(sponsors.size()*(float) Math.random());
		for (int i = 0; i < sponsors.size(); i++) {
			System.out.println("sponsor:"+i+" "+sponsors.get(i).getPrio()+" - "+sponsors.get(i).getPrioEnd());
			if(random>sponsors.get(i).getPrio() && random<sponsors.get(i).getPrioEnd()) {
				System.out.println("found sponsor");
				num = i;
			}
			
		}
		return num;
	}

	public ArrayList<Screen> getScreens() {
		return screens;
	}

	public Screen getCurrentScreen() {
		return screens.get(currentScreen);
	}
}
