package symantec.itools.awt;

/**
 *  Stand-in for the widget library's SliderTick (symantec.itools.awt): one
 *  tick mark of a Slider.
 */
public class SliderTick {

	// pixel position along the slider's axis, in the slider's coordinates
	int c;

	SliderTick(int c) {
		this.c = c;
	}
}
