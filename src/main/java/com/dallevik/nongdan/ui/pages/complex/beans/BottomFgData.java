/*
 * Holds the list of QaItemSonBean replies under the key "data", with a getter, a setter and a
 * printable form.
 */
package com.dallevik.nongdan.ui.pages.complex.beans;

import java.util.List;

public class BottomFgData {
private List<QaItemSonBean> data;


   @Override
   public String toString() {
      return "BottomFgData{" +
              "data=" + data +
              '}';
   }

   public List<QaItemSonBean> getData() {
      return data;
   }

   public void setData(List<QaItemSonBean> data) {
      this.data = data;
   }
}
