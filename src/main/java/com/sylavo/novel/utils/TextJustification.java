/*
 * Justifies a TextView's text by splitting it into paragraphs at runs of newlines, greedily
 * packing each paragraph's words into lines no wider than the given pixel width, padding each line
 * but the last with extra spaces, and writing the result back into the view. All widths come from
 * the view's own paint.
 */
package com.sylavo.novel.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

public class TextJustification {

    public static void justify(TextView textView, float width) {

        String sourceString=textView.getText().toString();
        TextPaint textpaint=textView.getPaint();
        ArrayList<String> lineByLine=new ArrayList<String>();
        // Blank lines vanish because consecutive newlines count as one separator.
        lineByLine=paraBreak(sourceString,textView);
        String newString="";
        for (int i=0;i<lineByLine.size();i++){
            String temp=lineByLine.get(i).trim();
            ArrayList<String> result=lineBreak(temp,textpaint,width);
            // Wrapped lines are rejoined with single spaces, not newlines, so the view re-wraps
            // them and the padding makes each chunk fill the width.
            String line= TextUtils.join(" ",result);
            // Packing prefixes each line with a space, which these replaceFirst calls strip.
            line=line.replaceFirst("\\s*","");
            newString+=line.replaceFirst("\\s*", "") + "\n";
        }
        textView.setText(newString);
    }

    public static ArrayList<String> paraBreak(String sourceString,TextView textView){
        ArrayList<String> lineByLine=new ArrayList<String>();

        String array[];
        array=sourceString.split("\\n+");

        for (String s : array) {
            lineByLine.add(s);
        }
        return lineByLine;
    }

    private static ArrayList<String> lineBreak(String input,
            Paint textpaint, float width) {
        String array[]=input.split("\\s");
        ArrayList<String> lineByLine=new ArrayList<String>();
        String temp="";
        for (String anArray : array) {
            // A word joins the line if the line plus a space and the word still fits; otherwise
            // the current line is padded and closed and the word starts the next one.
            if (textpaint.measureText(temp + " " + anArray) <= width) {
                temp = temp + " " + anArray;
            } else {
                float fullwidth = textpaint.measureText(temp);
                float remainingSpace = width - fullwidth;
                // Leftover pixels divided by one space's width give the spaces to insert, e.g. 30
                // px left with 6 px spaces gives 5.
                int spaceNo1=(int)(remainingSpace/textpaint.measureText(" "));
                String newTemp=justifyLine(temp,spaceNo1);
                lineByLine.add(newTemp);
                temp = anArray;
            }
        }
        // The last line of a paragraph is kept unpadded.
        lineByLine.add(temp);
        return lineByLine;
    }

    private static String justifyLine(String temp, int spaceNo1) {
        String[] array;
        array=temp.split("\\s");
        // Gaps between words, one fewer than the word count.
        int eachSpace=array.length-1;
        String  spaceCounter = " ";
        // a single word has no gaps to widen
        while (eachSpace>0 && spaceNo1>=eachSpace){
            spaceCounter+=" ";
            spaceNo1=spaceNo1-eachSpace;
        }
        // E.g. 3 words and 5 spaces: two rounds give each gap 3 spaces and leave 1, which goes to
        // the first word's gap.
        int counter=0;
        String result="";
        for (String word : array) {
            if (counter < spaceNo1)
                result += word + " " + spaceCounter;
            else
                result += word + spaceCounter;
            counter++;
        }
        return result;
    }

}
