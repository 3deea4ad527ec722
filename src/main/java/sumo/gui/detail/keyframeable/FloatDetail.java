/*
 * Edits one Tweener's controls: MIDI binding, clearing, enabling, FFT on/off and FFT mode, plus a
 * spectrum panel with sliders for the FFT offset, multiplier, hit value and hit mode. Every
 * control writes straight into the tweener's public fields and then refreshes its button title.
 * Constructing a panel turns the shared FFT.repaintSpectrum flag on; dispose turns it off only
 * when the project's current detail panel is not another FloatDetail. The static spectrumPanel
 * always points to the spectrum of the most recently built instance.
 */
package sumo.gui.detail.keyframeable;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.app.main;
import sumo.audio.FFT;
import sumo.gui.AbstractLine;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.Elements.SpectrumPanel;
import sumo.gui.dialogs.IntDialog;
import sumo.gui.lineTypeElements.ValueChangedListener;
import sumo.gui.lineTypeElements.ValueEvent;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.input.midi.MidiBindingIF;
import sumo.project.Project;

import caldaTra.Tweener;

/**
 * Detailansicht für floats mit  oder ohne keyframes
 * 
 */
public class FloatDetail extends DetailEmpty implements DetailIF {

	/**
	 * -1 means unbound; any other value is the controller number shown on the MIDI button.
	 */
	int midikey = -1;

	Tweener tweener = null;
	DetailButton clear;
	DetailButton debug;
	DetailButton FFTButton;
	DetailButton FFTMode;
	DetailButton enabledisable;
	
	DetailButton FFTHitMode;
	AbstractLine abstractLine;

	@Override
	public void dispose() {
		// Another FloatDetail replacing this one keeps spectrum repainting on, since its
		// constructor already set the flag to true.
		if (!(Project.getProject().getDetailPanel() instanceof FloatDetail)) {
			FFT.repaintSpectrum = false;
		}
	}

	void updateMidiButton() {
		String s = "bind midi ";
		// The icon is reset first so the unchecked box shows unless a key is bound; for example,
		// midikey 7 gives "bind midi (7)" with a checked box.
		midi.setIcon(Icons.ICON_BOX);
		if (midikey != -1) {
			s += "(" + midikey + ")";
			midi.setIcon(Icons.ICON_BOX_CHECK);
		}
		midi.setTitle(s);
	}

	DetailButton midi;

	final FloatDetail me = this;

	public FloatDetail(Tweener kf, AbstractLine abstractLine) {
		FFT.repaintSpectrum = true;
		tweener = kf;
		setSize(270, 300);
		setLayout(null);
		
		// The existing binding is read only when a MIDI controller is present; otherwise midikey
		// stays -1.
		if (Project.getProject().getMidiController() != null) {
			MidiBindingIF binding = Project.getProject().getMidiController().getBinding(tweener);
			if (binding != null) {
				midikey = binding.getKey();
			}
		}
		
		
		if (kf!=null)
		setTitle(this,""+kf.getName());
		
		// OBERER BEREICH
		
		
		this.abstractLine = abstractLine;
		
		
		midi = new DetailButton(Icons.ICON_BOX,"x ");
		clear = new DetailButton(Icons.ICON_BOX_X, "clear");
		debug = new DetailButton(Icons.ICON_BOX,  "debug");
		
		enabledisable = new DetailButton(Icons.RESOURCE_MUSIC,  "enabledisable");
		
		Area area = new Area("...",this, Area.LAYOUT_ONE);

		area.addLine(midi);
		area.addLine(clear);
		area.addLine(debug);
		
		
		// The enable/disable line appears only when an AbstractLine was given and its value
		// controller offers the switch; updateEnabledisable dereferences abstractLine, so this
		// order matters.
		if (abstractLine!=null)
		if (abstractLine.drawableLine.getValueControler().getEnableDisableSwitch()) {
			System.out.println("enabledisable");
			area.addLine(enabledisable);
			
			
			updateEnabledisable();
			
		}
		
		addArea(area);

		// FFT area
		Area areaFFT = new Area("FFT",this, Area.LAYOUT_TWO);
		FFTButton = new DetailButton(Icons.ICON_GRAPH, "fft:");
		areaFFT.addLine(FFTButton);
		FFTMode = new DetailButton(Icons.ICON_NONE, "mode:");
		areaFFT.addLine(FFTMode);
		addArea(areaFFT);

		// createSpectrumArea must run after the FFT and MIDI buttons exist, because it calls
		// updateFFTButton and updateMidiButton on them.
		JPanel specarea = new JPanel();
		this.createSpectrumArea(220, specarea);
		add(specarea);
		
		updateFFTModeButton();
	
		
		setBounds(10, 10, 300, 600);
		
		// ListenerFFT

		FFTButton.addDetailButtonPressedListener(new DetailButtonPressedListener() {

			@Override
			public void pressed() {
				tweener.useFFT = !tweener.useFFT;
				updateFFTButton();

			}
		});

		// ListenerFFTModeHandling

		
		FFTMode.addDetailButtonPressedListener(new DetailButtonPressedListener() {

			@Override
			public void pressed() {
				// Toggles between average and max; any mode other than average switches to
				// average.
				if (tweener.FFTMode==FFT.FFT_MODE_AVERAGE) tweener.FFTMode = FFT.FFT_MODE_MAX; else tweener.FFTMode = FFT.FFT_MODE_AVERAGE;
				updateFFTModeButton();

			}
		});

		// ListenerDebug

		debug.addDetailButtonPressedListener(new DetailButtonPressedListener() {

			@Override
			public void pressed() {
			}
		});

	

		// ListenerMidi: binds to the controller number asked for, if a MIDI input is chosen

		midi.addDetailButtonPressedListener(new DetailButtonPressedListener() {

			@Override
			public void pressed() {
				if (Project.getProject().getMidiController() == null)
					return;
				// The dialog starts at the current key, and -1 counts as no choice. Otherwise the
				// key reported by the new binding is stored and shown.
				IntDialog id = new IntDialog(main.gui, "enter midi controller number", midikey);
				if (id.getValue() != -1) {
					midikey = Project.getProject().getMidiController().bind(tweener, id.getValue()).getKey();
					updateMidiButton();
				}
			}
		});

		// ListenerClear

		clear.addDetailButtonPressedListener(new DetailButtonPressedListener() {

			@Override
			public void pressed() {
				tweener.clear(0);
			}
		});
		
		enabledisable.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				// After toggling, the scene's timing view is repainted, and then the button title
				// and the line are refreshed.
				tweener.setEnabled(!tweener.isEnabled());
				
				guitest.scenePanel.repaintTimings();
				updateEnabledisable();
			}
		});

	}

	private void updateFFTModeButton() {
		String s  = "max";
		// Every mode other than average is labelled "max".
		if (tweener.FFTMode==FFT.FFT_MODE_AVERAGE) s = "average";
		FFTMode.setTitle("mode: "+s);
		FFTMode.repaint();
		
	}

	private void updateFFTButton() {
		FFTButton.setTitle("fft: " + tweener.useFFT);
		FFTButton.repaint();
	}
	
	private void updateEnabledisable() {
		enabledisable.setTitle("enabled: " + tweener.isEnabled());
		enabledisable.repaint();
		abstractLine.drawableLine.refresh();
		
	}

	// SPECTRUM

	Tweener fftMinus = new Tweener();
	/**
	 * fftMinus and fftMulti are unkeyframed helper tweeners that serve only as slider models;
	 * their changes are copied into the edited tweener's FFTMinus and FFTMulti.
	 */
	Tweener fftMulti = new Tweener();

	/**
	 * Static, so each new FloatDetail replaces the panel reachable through this field.
	 */
	public static SpectrumPanel spectrumPanel;

	private void createSpectrumArea(int posy, JPanel area) {
		area.setLayout(null);
		area.setBackground(Settings.SUMO2_DETAILBG);

		updateFFTButton();
		updateMidiButton();

		int py = 10;

		spectrumPanel = new SpectrumPanel(tweener);
		spectrumPanel.setBounds(0, py, 255, 100);
		spectrumPanel.setTop(1);
		area.add(spectrumPanel);
		py += spectrumPanel.getBounds().height;

		fftMinus.setKeyframed(false);
		guiFloat spectrumtop = new guiFloat(fftMinus);
		spectrumtop.setFgColor(Settings.mainColor1);
		spectrumtop.setBgColor(Settings.windowBackground);
		spectrumtop.drawBottomBorder = false;
		spectrumtop.setBounds(10, py + 10, 200, 20);

		spectrumtop.addValueChangedListener(new ValueChangedListener() {

			@Override
			public void valueChanged(ValueEvent e) {
				// The spectrum top is drawn inverted, so a slider value of 0.25 puts the top at
				// 0.75.
				spectrumPanel.setTop(1 - e.getValue());
				tweener.FFTMinus = e.getValue();
			}

		});
		area.add(spectrumtop);

		py += 20;

		fftMulti.setKeyframed(false);
		guiFloat spectrumHeight = new guiFloat(fftMulti);
		spectrumHeight.setFgColor(Settings.mainColor1);
		spectrumHeight.setBgColor(Settings.windowBackground);
		spectrumHeight.drawBottomBorder = false;

		spectrumHeight.setBounds(10, py + 10, 200, 20);

		spectrumHeight.addValueChangedListener(new ValueChangedListener() {

			@Override
			public void valueChanged(ValueEvent e) {
				spectrumPanel.setYHeight(e.getValue());
				tweener.FFTMulti = e.getValue();
			}

		});
		area.add(spectrumHeight);

		py += 20;

		// The sliders and spectrum view are seeded from the tweener's stored FFT settings,
		// including the start and end of the spectrum range.
		fftMinus.set(tweener.FFTMinus);
		fftMulti.set(tweener.FFTMulti);
		spectrumPanel.setYHeight(tweener.FFTMulti);
		spectrumPanel.setTop(1 - tweener.FFTMinus);

		spectrumPanel.setStartX(tweener.FFTSpectrumStart);
		spectrumPanel.setEndX(tweener.FFTSpectrumEnd);

		FFTHitMode = new DetailButton(Icons.ICON_NONE, "hitmode:");
		FFTHitMode.setBounds(10, py + 10, 110, 20);
		FFTHitMode.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				// Cycles 0, 1, 2 and back to 0, which appear as none, cycle and hit&fall.
				tweener.FFTHitMode++;
				if (tweener.FFTHitMode == 3)
					tweener.FFTHitMode = 0;
				updateFFTHitModeButton();
			}
		});

		Tweener fftHitValueTweener = new Tweener();
		fftHitValueTweener.setKeyframed(false);
		guiFloat FFTHitValue = new guiFloat(fftHitValueTweener);
		FFTHitValue.setFgColor(Settings.mainColor1);
		FFTHitValue.setBgColor(Settings.windowBackground);
		FFTHitValue.drawBottomBorder = false;
		FFTHitValue.setBounds(130, py + 10, 120, 20);

		FFTHitValue.addValueChangedListener(new ValueChangedListener() {

			@Override
			public void valueChanged(ValueEvent e) {
				tweener.FFTHitValue = e.getValue();
			}

		});
		area.add(FFTHitValue);

		py += 30;

		FFTHitValue.setValue(tweener.FFTHitValue);
		updateFFTHitModeButton();
		area.add(FFTHitMode);
		// py adds up to 10 + 100 + 20 + 20 + 30 = 180, so the area ends up 200 pixels tall at y
		// 220.
		area.setBounds(10, posy, 270, py + 20);
	}

	/**
	 * Any value other than 1 or 2 is labelled "none".
	 */
	void updateFFTHitModeButton() {
		String s = "none";
		if (tweener.FFTHitMode == 1)
			s = "cycle";
		if (tweener.FFTHitMode == 2)
			s = "hit&fall";
		FFTHitMode.setTitle("hitmode: " + s);
	}

}
