package segue.qaplang;

public class QapSCLLayout
{
  public QapPoint ptmMinSlider;
  public QapPoint ptmMaxSlider;


  /**
   * Points are kept by reference. ptMin goes to the min slider and ptMax to the max slider.
   */
  public QapSCLLayout(QapPoint ptMin, QapPoint ptMax)
  {
    // top-left corner of each QapRect
    ptmMinSlider = ptMin;
    ptmMaxSlider = ptMax;
  }
}
