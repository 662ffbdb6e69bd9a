package symantec.itools.awt;

/**
 *  Stand-in for the widget library's HorizontalSlider (symantec.itools.awt).
 *  The project only tests for the type; Slider does the work.
 */
public class HorizontalSlider extends Slider {
}
