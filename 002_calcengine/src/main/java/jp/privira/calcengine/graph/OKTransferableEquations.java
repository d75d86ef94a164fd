/*
 * Carries a list of equations through drag and drop under one custom flavor whose representation
 * class is this class, so the receiver gets this object itself and reads the list from it.
 */
package jp.privira.calcengine.graph;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

public class OKTransferableEquations implements Transferable {
 
    ArrayList<OKEquation> equationArrayList;

    public ArrayList<OKEquation> getEquationArrayList() {
        return equationArrayList;
    }

    public void setEquationArrayList(ArrayList<OKEquation> equationArrayList) {
        this.equationArrayList = equationArrayList;
    }
    
    public static DataFlavor transferableEquationsFlavor = new DataFlavor(OKTransferableEquations.class, "OKTransferableEquations");
        
    public static DataFlavor[] supportedFlavors = {
        transferableEquationsFlavor,
    };

    public DataFlavor[] getTransferDataFlavors() {
        // Returns a copy so callers cannot alter the shared static array.
        return supportedFlavors.clone();
    }
   
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(transferableEquationsFlavor);
    }
   
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException {
        if (flavor.equals(transferableEquationsFlavor)) {
            return this;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

}
