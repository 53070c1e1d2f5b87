/*
 * Declares a method that initializes the implementing object from another object.
 */
package MivoTro;

public interface ISupportInitializeFrom 
 {
  public void InitializeFrom(Object source);
 }
