/**
 * Splits text on a delimiter string. Each nextToken call returns the text before the next
 * delimiter and drops both from the text. After the last token, or with null text, hasMore is
 * false. For example, "a,,b" with "," yields "a", "", "b".
 */
public final class Tokenizer
{
    private String text;
    private String delim;
    
    public Tokenizer(String aText, String aDelim)
    {
        this.text = aText;
        this.delim = aDelim;
    }
    
    public final boolean hasMore()
    {
        return (this.text==null)?false:true;
    }
    
    public final String nextToken()
    {
        String tok = null;
        int i;
        
        if((i=this.text.indexOf(this.delim))!=-1)
        {
            tok = this.text.substring(0, i);
            this.text = this.text.substring(i+this.delim.length());
        }
        else
        {
            tok = this.text;
            text = null;
        }
        return tok;
    }

}
