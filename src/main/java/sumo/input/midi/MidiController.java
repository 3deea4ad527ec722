package sumo.input.midi;

import java.util.ArrayList;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

import caldaTra.Tweener;

/**
 * Listens to a MIDI input. A control change moves every Tweener bound to its controller number:
 * the value 0..127 becomes 0..1.
 */
public class MidiController implements Receiver {

	ArrayList<Binding> bindings = new ArrayList<Binding>();

	/**
	 * Opens the device and takes the messages of its transmitter.
	 */
	public MidiController(MidiDevice device) throws MidiUnavailableException {
		device.open();
		device.getTransmitter().setReceiver(this);
	}

	public MidiBindingIF bind(Tweener tweener, int key) {
		Binding b = new Binding();
		b.tweener = tweener;
		b.key = key;
		bindings.add(b);
		return b;
	}

	/**
	 * The binding of this Tweener, or null if it has none.
	 */
	public MidiBindingIF getBinding(Tweener tweener) {
		for (Binding b : bindings) {
			if (b.tweener == tweener)
				return b;
		}
		return null;
	}

	public void send(MidiMessage message, long timeStamp) {
		if (message instanceof ShortMessage && ((ShortMessage) message).getCommand() == ShortMessage.CONTROL_CHANGE) {
			ShortMessage m = (ShortMessage) message;
			for (Binding b : bindings) {
				if (b.key == m.getData1())
					b.tweener.set(m.getData2() / 127f);
			}
		}
	}

	public void close() {
	}

	static class Binding implements MidiBindingIF {
		Tweener tweener;
		int key;

		public int getKey() {
			return key;
		}
	}

}
