/*
 * Spells an int in English words with Indian grouping, splitting it into crores, lakhs, thousands
 * and hundreds and recursing on each quotient and remainder.
 */
package app.config;

public abstract class NumberToWords {

    public static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    public static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen" };

    public static String toWords(int n){

        if(n<0) return "Minus " + toWords(-n);

        if(n<20) return UNITS[n];

        if(n<100) return TENS[n/10] + (((n % 10)!=0) ? " ": "") + UNITS[n % 10];

        if(n<1000) return UNITS[n / 100] + " Hundred" + (((n % 100)!=0) ? " ": "") + toWords(n % 100);

        if(n<100000) return toWords(n / 1000) + " Thousand" + (((n % 1000)!=0) ? " ": "") + toWords(n % 1000);

        if(n<10000000) return toWords(n / 100000) + " Lakh" + (((n % 100000)!=0) ? " ": "") + toWords(n % 100000);

        // 1234567 becomes Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven; a zero
        // remainder adds no word and, by the checks, no trailing space.
        return toWords(n / 10000000) + " Crore" + (((n % 10000000)!=0) ? " ": "") + toWords(n % 10000000);

    }
}
