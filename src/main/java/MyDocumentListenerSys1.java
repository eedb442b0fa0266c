/*
 * Limits the length of two SysConfiguration text fields while typing: reaching the limit moves
 * focus on, going past it shows an error dialog.
 */
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MyDocumentListenerSys1 implements DocumentListener
{
     JTextField TextField;
     
     public MyDocumentListenerSys1(JTextField TextField)
     {
          this.TextField = TextField;
     }
     /**
      * Only insertions are checked, and only for textf1 (5 characters) and textf3 (2 characters);
      * other fields are ignored. A paste that jumps past the limit, such as 7 characters into an
      * empty textf1, shows the dialog without moving focus, and the extra text stays.
      */
     public void insertUpdate(DocumentEvent e)
     {
          // move on once the field is full, warn when it overflows
          if(TextField==SysConfiguration.textf1)
          {
          	 if(TextField.getText().length()==5)
          	 	TextField.transferFocus();
          	 else if(TextField.getText().length()>5)
          	 {
              message();	  
          	 }	
          }	
          else if(TextField==SysConfiguration.textf3)
          {
          	 if(TextField.getText().length()==2)
          	 	TextField.transferFocus();
          	 else if(TextField.getText().length()>2)
          	 {
              message();	  
          	 }	
          }	
          
     }

     public void message()
     {
           JOptionPane.showMessageDialog(new JFrame(),"Input Error : Please Check And Correct Your Input Column","Warning Message",JOptionPane.ERROR_MESSAGE);	
     }

     public void message(String temp)
     {
           JOptionPane.showMessageDialog(new JFrame(),temp,"Error Message",JOptionPane.ERROR_MESSAGE);	
     }

     
     public void removeUpdate(DocumentEvent e) {}
     
     public void changedUpdate(DocumentEvent e) {}
}
