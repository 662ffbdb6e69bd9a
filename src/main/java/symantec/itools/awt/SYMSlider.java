/*
 * Fills two caller-supplied points with a Slider's first and last tick positions.
 */
package symantec.itools.awt;

import java.awt.Dimension;

import segue.qaplang.QapPoint;

public class SYMSlider {

public Slider sclm;

   public SYMSlider(Slider s) {

      sclm = s;
   }

   public void getLayout(QapPoint ptTickStart, QapPoint ptTickEnd) {

   // Needs at least one tick; with only one, both points coincide.
   SliderTick tickStart = sclm.tick[0];
   SliderTick tickEnd   = sclm.tick[sclm.tick.length - 1];

   Dimension dim = sclm.getSize();

      // Tick c runs along the slider's axis, centred across it; other slider types leave both
      // points untouched.
      if (sclm instanceof HorizontalSlider) {

         ptTickStart.move(tickStart.c, dim.height/2);
         ptTickEnd.move(tickEnd.c, dim.height/2);

      } else if (sclm instanceof VerticalSlider) {
   
         ptTickStart.move(dim.width/2, tickStart.c);
         ptTickEnd.move(dim.width/2, tickEnd.c);
      }
   }

}
