/*
 * Gates the licensed midlet behind an optional timed demo and an SMS purchase dialog. run first
 * calls getDemoTimeout, which reads the Demo-Sessions and Demo-Timeout application properties and
 * counts sessions in the "demo" record store. If a demo is allowed, run starts the midlet, waits
 * out the time and pauses it. It then drives a state machine: state 0 loads the text table, later
 * states show forms built by showForm, and commandAction records the pressed command so the loop
 * can choose the next state, until state 1 destroys the midlet.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class MidletController implements Runnable, CommandListener {

    private MCF_LicenseMidlet midlet;

    /**
     * Current state: 0 loads texts, 1 exits, 2 shows the initial information form, 3 the SMS-sent
     * form, 4 the SMS-failed form, and 5 sends the SMS. It starts at 0 by field default.
     */
    private int state;
    /**
     * State to enter on the next loop pass. 0 means no change is pending, so state 0 can never be
     * re-entered through this field.
     */
    private int nextState;
    /**
     * The form the loop keeps on the display; commandAction ignores commands from any other
     * displayable.
     */
    private Displayable pendingScreen;

    private Command okCommand;
    private Command cancelCommand;

    /**
     * Last command seen on pendingScreen: -6 for OK, -7 for cancel, 0 for none.
     */
    private int lastCommand;

    boolean ready = false;
    /**
     * Set while the demo runs; an unlimited demo leaves it true because run returns early.
     */
    public boolean demoRunning = false;

    /**
     * Target states of OK and cancel on the current form, or -1 when that command leads nowhere.
     */
    private int retryState;
    private int cancelState;
    /**
     * One entry per line of MCF_texts.txt, indexed by the text IDs passed to showForm and getText.
     */
    private String[] texts;

    public MidletController(MCF_LicenseMidlet aMidlet){
        midlet = aMidlet;
    }

    public final void run()
    {
        long demoMs;

        // A result of 0 means no demo is left, so the license flow starts at once.
        if((demoMs=this.getDemoTimeout())!=0)
        {
            demoRunning = true;

            this.midlet.startApp();

            // A negative timeout means an unlimited demo: the midlet keeps running and the license
            // flow never starts.
            if(demoMs<0)
            {
                return;
            }

            long demoStart = System.currentTimeMillis();

            // The first test ends the wait if the clock is set back before the start time. For
            // example, a 30 second timeout gives demoMs 30000, polled every 50 ms.
            while(demoStart<=System.currentTimeMillis() && demoStart+demoMs>System.currentTimeMillis())
            {
                Thread.yield();
                try{
                    Thread.sleep(50);
                }catch(Exception x){}
            }

            this.midlet.pauseApp();

            demoRunning = false;
        }

        while(this.state!=1)  /* 1=exit */
        {
            if(this.nextState>0)
            {
                // Clearing the command here keeps a press made on the old form from triggering the
                // new one.
                this.lastCommand = 0;
                this.state = this.nextState;
                this.nextState = 0;

                switch(this.state)
                {
                    case 1: /* Exit */
                        this.midlet.notifyDestroyed();
                        break;

                    case 2: /* Initial information */
                        // Initial information: OK (text 8) goes to state 5 to send, and cancel
                        // (text 9) goes to state 1 to exit.
                        showForm(2,3,8,5,9,1);
                        break;

                    case 3: /* SMS sent */
                        // Only OK is offered, and it leads to exit.
                        showForm(4,5,8,1,-1,-1);
                        break;

                    case 4: /* SMS failed */
                        // Same choices as the initial form, so OK retries the send.
                        showForm(6,7,8,5,9,1);
                        break;

                    case 5: /* Sending SMS */
                        // No commands are offered; the send itself runs in the second switch
                        // during this same pass.
                        showForm(0,1,-1,-1,-1,-1);
                        break;
                }
            }


            switch(this.state)
            {
                /** Loading texts **/
                case 0:
                    byte[] textsData = readResource("MCF_texts.txt");

                    /*
                        Important: The MCF_text file is assumed to be encoded in UTF-8
                        */
                    String textsString = MidletController.decodeUtf(textsData);
                    // Filter out carriage returns
                    while((textsString.indexOf((char)13) >= 0))
                    {
                      textsString = textsString.substring(0,textsString.indexOf((char)13)) + textsString.substring(textsString.indexOf((char)13)+1);
                    }
                    // Splits on line feeds. A final newline adds no empty entry, while blank lines
                    // in between become empty strings, so later IDs keep their place.
                    for(int idx=0; idx<textsString.length();)
                    {
                        int pos1 = idx;
                        int pos2 = textsString.indexOf((char)10, pos1);
                        if(pos2<0)
                        {
                            pos2 = textsString.length();
                        }
                        String text = textsString.substring(pos1, pos2);
                        idx = pos2+1;

                        // A literal backslash followed by n in the file becomes a real line break.
                        while((text.indexOf("\\n") >= 0))
                        {
                          text = text.substring(0,text.indexOf("\\n")) + '\n' + text.substring(text.indexOf("\\n")+2);
                        }

                        String[] arr;
                        int count;
                        // The array grows by one per line, copying the old entries each time.
                        if(this.texts==null)
                        {
                            count = 1;
                            arr = new String[count];
                        }
                        else
                        {
                            count = this.texts.length+1;
                            arr = new String[count];
                            System.arraycopy(this.texts, 0, arr, 0, this.texts.length);
                        }
                        arr[count-1] = text;
                        this.texts = arr;
                    }

                    this.nextState = 2;
                    break;

                /** Sending SMS **/
                case 5:

                    // The SMS goes to the Short-Number property with the Code property as its
                    // text; both are application properties.
                    String sms_number = this.midlet.getAppProperty("Short-Number");
                    String sms_text = this.midlet.getAppProperty("Code");

                    try
                    {
                        String url = "sms://"+sms_number;
                        MessageConnection conn = (MessageConnection)Connector.open(url);
                        TextMessage msg = (TextMessage)conn.newMessage("text");
                        msg.setAddress(url);
                        msg.setPayloadText(sms_text);
                        conn.send(msg);

                        conn.close();

                        this.nextState = 3;
                    }
                    catch (Throwable t)
                    {
                        // Any Throwable from opening, building or sending leads to state 4, the
                        // failed form.
                        this.nextState = 4;
                    }
                    break;

                default:
                    // Only the form states reach here. OK or cancel moves to the state stored by
                    // showForm, unless that state is -1.
                    if(this.lastCommand==-6 && this.retryState>=0)
                    {
                        this.nextState = this.retryState;
                    }
                    if(this.lastCommand==-7 && this.cancelState>=0)
                    {
                        this.nextState = this.cancelState;
                    }
                    break;
            }

            Thread.yield();
            try{
                Thread.sleep(50);
            }catch(Exception x){}

            Display dis = Display.getDisplay(this.midlet);
            Displayable cur = dis.getCurrent();

            // Restore the pending screen if another one became current
            if(cur!=this.pendingScreen && this.pendingScreen!=null)
            {
                showScreen(this.pendingScreen);
            }
        }
    }

    /**
     * A negative command ID omits that command and nulls its field, so a command from an earlier
     * form never matches in commandAction. The two state arguments become retryState and
     * cancelState.
     */
    private void showForm(int titleResID, int textResID, int okResID, int okResState, int cancelResID, int cancelResState)
    {
        Form form = new Form(this.getText(titleResID));
        form.append(this.getText(textResID));

        if(okResID>=0)
        {
            this.okCommand = new Command(this.getText(okResID), Command.OK, 0);
            form.addCommand(this.okCommand);
        }
        else
        {
            this.okCommand = null;
        }
        if(cancelResID>=0)
        {
            this.cancelCommand = new Command(this.getText(cancelResID), Command.BACK, 1);
            form.addCommand(this.cancelCommand);
        }
        else
        {
            this.cancelCommand = null;
        }

        form.setCommandListener(this);

        this.retryState = okResState;
        this.cancelState = cancelResState;

        showScreen(form);
    }

    /**
     * Only records the command; the run loop acts on it in its next pass, so state changes stay on
     * that thread.
     */
    public final void commandAction(Command c, Displayable d) {
        if(d!=this.pendingScreen)
        {
            return;
        }

        if(c!=null)
        {
            if(c==this.okCommand)
            {
                this.lastCommand = -6;  /* OK */
                return;
            }
            if(c==this.cancelCommand)
            {
                this.lastCommand = -7;  /* Cancel */
                return;
            }
        }
    }

    private void showScreen(Displayable scr)
    {
        // Set before setCurrent, so the run loop and commandAction already treat the new form as
        // current.
        this.pendingScreen = scr;
        Display.getDisplay(this.midlet).setCurrent(scr);
        Thread.yield();
    }

    private String getText(int resID)
    {
        String text;
        // Returns null for an ID outside the table or before the texts are loaded.
        if(resID<0 || this.texts==null || resID>=this.texts.length)
        {
            return null;
        }
        text = this.texts[resID];

        // Replace <Name> with the app property of that name
        for(int idx=text.indexOf('<');
            idx>=0;
            idx=text.indexOf('<',idx))
        {
            // Each <Name> is replaced with the percent-decoded application property of that name.
            // For example, with Code set to ABC, "Send <Code>" becomes "Send ABC". The scan
            // resumes at the start of the inserted value.
            int ie = text.indexOf('>',idx);
            // With no closing bracket ahead, ie is -1, so the scan ends and the rest of the text
            // stays as it is.
            if(idx>=ie)
            {
                break;
            }
            String resName = text.substring(idx+1, ie);
            String replace = MidletController.decodePercent(this.midlet.getAppProperty(resName));
            // An unknown property, or one that fails to decode, keeps the placeholder, and the
            // scan moves on from its '>'.
            if(replace==null)
            {
                idx = ie;
                continue;
            }
            text = text.substring(0,idx)+replace+text.substring(ie+1);
        }

        return text;
    }

    /*
    Decodes UTF-8 data by prefixing its length and reading it with readUTF
    */
    private static String decodeUtf(byte[] data)
    {
        try
        {
            /* First: Add encoded length to array */
            ByteArrayOutputStream bstr = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bstr);
            // readUTF expects a two-byte big-endian length first, so one is written before the
            // data; the bytes are then read as modified UTF-8.
            out.writeShort(data.length);
            out.write(data);

            /* Second: Decode with length info */
            ByteArrayInputStream bis = new ByteArrayInputStream(bstr.toByteArray());
            DataInputStream in = new DataInputStream(bis);
            return in.readUTF();
        }
        catch(Exception x)
        {
            // On any failure, such as malformed bytes, falls back to the platform default
            // encoding.
            return new String(data);
        }
    }

    /**
     * Turns %XX hex pairs into bytes and reads the result as UTF-8, while other characters keep
     * only their low byte. Example: "Caf%C3%A9" has 9 characters and two percents, so len is 5,
     * and the bytes C, a, f, C3, A9 decode to "Café". Returns null on bad hex or undecodable
     * bytes; a string without '%' is returned unchanged.
     */
    private static String decodePercent(String str)
    {
        if(str==null || str.indexOf('%')<0)
        {
            return str;
        }
        try
        {
            /* First: Remove percents and add encoded length to array */
            ByteArrayOutputStream bstr = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bstr);
            int len = str.length();
            for(int idx=0; idx<str.length(); idx++)
            {
                if(str.charAt(idx)=='%')
                {
                    // Each escape takes three characters but yields one byte.
                    len-=2;
                }
            }
            out.writeShort(len);
            for(int idx=0; idx<str.length();)
            {
                if(str.charAt(idx)!='%')
                {
                    out.write((byte)str.charAt(idx));
                    idx++;
                    continue;
                }
                byte b = (byte)Integer.parseInt(str.substring(idx+1, idx+3), 16);
                out.write(b);
                idx+=3;
            }

            /* Second: Decode with length info */
            byte[] data = bstr.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bis);
            return in.readUTF();
        }
        catch(Exception x)
        {
            return null;
        }
    }

    private byte[] readResource(String name)
    {
        // The leading slash makes getResourceAsStream look from the root of the midlet's JAR
        // rather than from the class's package.
        if(name.charAt(0)!='/')
        {
            name = "/"+name;
        }
        try
        {
            InputStream str= this.midlet.getClass().getResourceAsStream(name);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bstr = new ByteArrayOutputStream();
            // rd starts at 1 only to enter the loop; a read returning -1 at end of stream, or 0,
            // ends it.
            for(int rd=1; rd>0; )
            {
                if((rd=str.read(buffer))>0)
                {
                    bstr.write(buffer,0,rd);
                }
            }
            return bstr.toByteArray();
        }
        catch(Exception x)
        {
            // Any failure, including a missing resource, yields null.
            return null;
        }
    }

    // Returns 0 when no demo session is left, -1 without time limit, else the demo time in ms
    private long getDemoTimeout()
    {
        // Reset on each call, so countDemoSession stores the new count.
        recordWriteDisabled = false;

        int demoCount = -1;
        int pastDemos = 0;

        try
        {
            demoCount = Integer.parseInt(this.midlet.getAppProperty("Demo-Sessions"));
        }
        catch(Exception x){}

        // Sessions are counted only when a positive limit is set; with 0 or no limit, pastDemos
        // stays 0 and the check below passes.
        if(demoCount>0)
        {
            pastDemos = this.countDemoSession(false);
        }

        // Example: Demo-Sessions 3 and a stored count of 2 give pastDemos 3, which is allowed; the
        // next launch stores 4 and returns 0.
        if(demoCount>=0 && pastDemos>demoCount)
        {
            return 0;
        }

        int demoSecs = -1;
        try
        {
            demoSecs = Integer.parseInt(this.midlet.getAppProperty("Demo-Timeout"));
        }
        catch(Exception x){}

        // A missing or unparsable Demo-Timeout means an unlimited demo.
        if(demoSecs<0)
        {
            return -1;
        }

        // The long literal makes the product long, so a large number of seconds cannot overflow
        // int.
        return demoSecs*1000l;
    }

    private boolean recordWriteDisabled = false;

    // Counts this demo session in the record store (at most 255)
    private int countDemoSession(boolean disableStore)
    {
        RecordStore store = null;
        int pastDemos = 1;

        try
        {
            store = RecordStore.openRecordStore("demo", false);
            // The count lives in the first byte of the last record. It is read unsigned and
            // incremented, then capped at 255.
            int rId = store.getNextRecordID()-1;

            pastDemos = 1 + ((int)store.getRecord(rId)[0] & 0xFF);
            pastDemos = Math.min(pastDemos,255);
        }
        catch(Exception x){
            // A missing or empty store lands here; the store is created, and this session counts
            // as the first.
            try{
                store = RecordStore.openRecordStore("demo", true);
            }catch(Exception y){}
        }
        // With writes disabled, the count is returned without being stored.
        if(recordWriteDisabled)
        {
            return pastDemos;
        }

        try
        {
            byte[] b = new byte[1];
            b[0] = (byte)pastDemos;

            // Overwrites the last record when one exists, else adds the first, so the store holds
            // one counting record.
            if(store.getNumRecords()>0)
            {
                store.setRecord(store.getNextRecordID()-1,b,0,b.length);
            }
            else
            {
                store.addRecord(b,0,b.length);
            }
            store.closeRecordStore();
        }
        catch(Exception x)
        {
            // A failed write, including one on a store that could not be opened or created, counts
            // as 255 sessions, which exceeds any Demo-Sessions limit below 255.
            pastDemos = 255;
        }
        return pastDemos;
    }
}
