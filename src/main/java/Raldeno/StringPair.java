/*
 * Mutable holder of two public strings; the no-argument constructor starts both empty.
 */
package Raldeno;

class StringPair
{
  public String first;
  public String second;
  
  public StringPair()
  {
    first = new String("");
    second = new String("");
  }
  
  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
