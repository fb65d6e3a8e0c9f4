package com.jalbeza.app.facechanger.svgandroid;

/**
 * There was a error transforming your SVG image.
 */
public class SVGParseException extends RuntimeException {

   /**
    * Constructs a new {@code SVGParseException} with the current stack trace
    * and the specified detail message.
    *
    * @param detailMessage
    *            the detail message for this exception.
    */
   public SVGParseException(String detailMessage) {
      // Unchecked, since the class extends RuntimeException, so parsing code can throw it without
      // declaring it.
      super(detailMessage);
   }

   /**
    * Constructs a new {@code SVGParseException} with the current stack trace,
    * the specified detail message and the specified cause.
    *
    * @param detailMessage
    *            the detail message for this exception.
    * @param throwable
    *            the cause of this exception.
    */
   public SVGParseException(String detailMessage, Throwable throwable) {
      // Keeps the underlying cause, so its stack trace is reported along with the message.
      super(detailMessage, throwable);
   }

   /**
    * Constructs a new {@code SVGParseException} with the current stack trace
    * and the specified cause.
    *
    * @param throwable
    *            the cause of this exception.
    */
   public SVGParseException(Throwable throwable) {
      // With only a cause given, the message becomes the cause's toString(), or null if the cause
      // is null.
      super(throwable);
   }
}
