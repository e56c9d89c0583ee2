package com.fenlatix.bls.gui.components.screenelements;

/**
 * Listener for when a magazine is selected in a SelectMagazineElement
 */
public interface MagazineSelectedListener
{
  /**
   * Called when a magazine is selected in the SelectMagazineElement
   * 
   * @param element the SelectMagazineElement
   */
  public void magazineSelected(SelectMagazineElement element);
}
