/*
 * Paint tool whose getter returns a different name from its list on each call, stepping an index
 * kept in x.
 */
package com.jalbeza.app.facechanger.domain;

import java.util.List;

public class RandomPaintTool extends PaintTool {

    private int x;
    private List<String> selectedAnims;

    public RandomPaintTool(List<String> selectedAnims) {
        this.selectedAnims = selectedAnims;
        this.x = 0;
    }

    /**
     * Maps the previous index to the next: 0 goes to 1, a nonzero remainder r goes to r+1, and a
     * zero remainder stays 0.
     */
    private int mod(int number, int mod) {
        if(number==0)
        {
            return 1;
        }
        else {
            int x = number % mod;
            if( x > 0 ) {
                return x+1;
            } else {
                return x;
            }
        }
    }

    // cycles through the selected animations
    @Override
    public String getSelectedAnim() {
        // Each call changes x. With three names mod is 2, so successive calls give indices 1, 2,
        // 0, 1 and so on, starting from the second name.
        x = mod(x, (selectedAnims.size()-1));
        return selectedAnims.get(x);
    }
}
