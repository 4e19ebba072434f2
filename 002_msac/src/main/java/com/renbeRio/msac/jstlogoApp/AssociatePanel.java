/*
 * Shows one table row per MapObj in the shared mapQ list, so each data service name can be paired
 * with an audio association program ID picked from a combo box. init() must run before anything
 * else: it takes mapQ and parentApp from the application, sets up selection and wraps the panel in
 * a scroll pane, and then calls fillTable() to load the rows. Edits go only into the table model's
 * associateRecord objects. Commit copies them back into mapQ as numeric IDs, passes mapQ and the
 * association file name to MpObj.createMpClientXML, and asks the application's jPanel to rebuild
 * its table.
 */
package com.renbeRio.msac.jstlogoApp;

import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpobj.MpObj;
import com.renbeRio.msac.utilities.GBC;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

public class AssociatePanel extends JPanel {
	static Logger logger = Logger.getLogger(StlogoApp.class);
	
	public static final long serialVersionUID = 42L;
	
	Integer itemp = new Integer (0);
	Float ftemp = new Float(0);
	Double dtemp = new Double(0);
	
	Font font = new Font("serif", Font.BOLD, 12);
	Font subHead = new Font("Time-Romain", Font.ITALIC, 14);
	
	JFrame frameParent = null;
	StlogoApp parentApp = null;
	
	JButton committButton = null;
	
	JTable table = null;
	int panelH = 0;
	int panelW = 0;

	public ListSelectionListener tableListener = null;
	
	JComboBox<String> comboBox = null;

	associateTableModel assTable = null;

	/**
	 * Shown for a MapObj whose progId is -1. The trailing spaces belong to the value, because
	 * setValueAt compares the whole string, ignoring case only.
	 */
	String noProgIdName = new String ("None          ");

	/**
	 * The position of each name is its program ID, so progIdNames[3] is "Program ID = 3". The
	 * commit handler turns a name back into a number with indexOf on this array.
	 */
	String progIdNames[] = {"Program ID = 0", "Program ID = 1", "Program ID = 2", "Program ID = 3", "Program ID = 4", "Program ID = 5", "Program ID = 6", "Program ID = 7" };

	/**
	 * Indexed by the model column index, 0 or 1, in the header tool tip lookup.
	 */
	protected String columnToolTips[] = { "Data Service Name", "Audio Association Program ID" };
	/**
	 * Holds the same list object as parentApp.jPanel.mapQ after init(), so the commit handler's
	 * setProgId calls change the entries that the other panel holds.
	 */
	public LinkedList<MapObj> mapQ = null;

	public AssociatePanel() {
		super(new GridLayout(1, 0));
		
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);

		assTable = new associateTableModel();

		committButton = new JButton("Committ Association");
		add(committButton, new GBC(0, 0, 3, 1).setAnchor(GridBagConstraints.WEST)
				.setWeight(100, 100));
		committButton.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent event) {
				logger.info("committing the changes to the association xml file");
				// Matches each MapObj to every table record by data service name, ignoring case.
				// mapQ must already be set by init(), because this loop reads it without a null
				// check.
				for (int i = 0; i < mapQ.size(); i++) {
					for (int j = 0; j < assTable.data.size(); j++) {
						associateRecord p = assTable.data.elementAt(j);
						if (mapQ.get(i).getDataServiceName().compareToIgnoreCase(p.getDataServiceName()) == 0) {
							// A record showing "Program ID = 3" gives index 3. The "None" text is
							// not in progIdNames, so indexOf returns -1, which is the same value
							// fillTable treats as having no program.
							mapQ.get(i).setProgId(Arrays.asList(progIdNames).indexOf(p.getProgramIDName()));
						}
					}
				}
				MpObj.createMpClientXML(mapQ, parentApp.fpAssFileName);
				// Rebuilds the main panel's table after the XML write, so that it reflects the
				// updated mapQ.
				parentApp.jPanel.initTable();
			}
		});
		
		// Create a table
		table = new JTable( assTable ) {
			public static final long serialVersionUID = 42L;
			//Implement table cell tool tips.        
	        public String getToolTipText(MouseEvent e) {
	            String tip = null;
	            java.awt.Point p = e.getPoint();
	            int rowIndex = rowAtPoint(p);
	            int colIndex = columnAtPoint(p);
	            int realColumnIndex = convertColumnIndexToModel(colIndex);
	            tip = super.getToolTipText(e);
	            return tip;
	        }

	        //Implement table header tool tips.        
	        protected JTableHeader createDefaultTableHeader() {
	            return new JTableHeader(columnModel) {
	            	public static final long serialVersionUID = 42L;
	                public String getToolTipText(MouseEvent e) {
	                    String tip = null;
	                    java.awt.Point p = e.getPoint();
	                    int index = columnModel.getColumnIndexAtX(p.x);
	                    if (index < 0)
	                    	return null;
	                    int realIndex = columnModel.getColumn(index).getModelIndex();
	                    // realIndex is a model column, so the tool tip stays with its column if
	                    // the user drags the columns into another order.
	                    return columnToolTips[realIndex];
	                }
	            };
	        }
	    };
		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// On both press and release, if a cell in column 1 is selected, the combo box's
				// current item is written into that row. comboBox is created further down the
				// constructor, but this handler reads the field only when the event fires.
				if (table.getSelectedRow() != -1) {
					if (table.getSelectedColumn() == 1) {
						int setRow = table.getSelectedRow();
						String value = (String) comboBox.getSelectedItem();
						assTable.setValueAt ( value, setRow, 1);					
					}
				}
			}
			public void mousePressed(MouseEvent e) {
				if (table.getSelectedRow() != -1) {
					if (table.getSelectedColumn() == 1) {
						int setRow = table.getSelectedRow();
						String value = (String) comboBox.getSelectedItem();
						assTable.setValueAt ( value, setRow, 1);					
					}
				}
			}
		});
		
		// Create the combobox but assume that no records have been selected yet
		comboBox = new JComboBox<String>();
		comboBox.addItem(noProgIdName);
		comboBox.addItem(progIdNames[0]);
		comboBox.addItem(progIdNames[1]);
		comboBox.addItem(progIdNames[2]);
		comboBox.addItem(progIdNames[3]);
		comboBox.addItem(progIdNames[4]);
		comboBox.addItem(progIdNames[5]);
		comboBox.addItem(progIdNames[6]);
		comboBox.addItem(progIdNames[7]);
		// Column 1 is edited through the shared combo box; column 0 is not editable, as
		// isCellEditable shows.
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboBox));
		// Set a tool tip for the audio association id.                        
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText("Click to select Audio Association");
        table.getColumnModel().getColumn(1).setCellRenderer(renderer);
		// Add the scroll pane to this panel.
		JScrollPane scrollPane = new JScrollPane(table);
		add(scrollPane, new GBC(0, 2, 10, 20).setAnchor(GridBagConstraints.CENTER)
				.setWeight(100, 100));
	}
	
	public JScrollPane init(AssociatePanel asPan, StlogoApp parentApp) {
		// The viewport is 60% of the panel's current size, so a 500 x 400 panel gives a 300 x 240
		// viewport.
		panelH = (int) (asPan.getHeight() * 0.6f);
		panelW = (int) (asPan.getWidth() * 0.6f);
		table.setFillsViewportHeight(true);
		table.setPreferredScrollableViewportSize( new Dimension ( panelW, panelH));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setCellSelectionEnabled(true);
		ListSelectionModel cellSelectionModel = table.getSelectionModel();
		cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.parentApp = parentApp;
		// This stores a reference to the application's list, not a copy of it.
		mapQ = parentApp.jPanel.mapQ;
		
		JPanel holderPanel = new JPanel();
	    JScrollPane sp = new JScrollPane(holderPanel);

	    holderPanel.setBackground(Color.darkGray);

	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.anchor = GridBagConstraints.CENTER;
	    gbc.insets = new Insets (0, 0, 0, 0);
	    gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
	    asPan.setBorder(BorderFactory.createEtchedBorder(
				getBackground().brighter(), getBackground().darker()));

	    holderPanel.add(asPan, gbc);

		holderPanel.setFont(font);
		holderPanel.revalidate();
		holderPanel.setOpaque(false);
		
		// Runs last, after mapQ is set; called before that, fillTable would only log an error and
		// return.
		fillTable();
		
		return sp;
	}


	public void fillTable() {
		// Fill the table appropriately
		associateRecord dr = null;
		MapObj map = null;
		String value = noProgIdName;
		associateRecord assRec = null;
		
		// With no list, the model is left as it was, including any old rows.
		if (mapQ == null) {
			logger.error("mapQ is null, breaking");
			return;
		}
		
		// A null entry stops the loop at that point, so only the rows before it stay in the table.
		assTable.clear();
		for (int i = 0; i < mapQ.size(); i++) {
			map = mapQ.get(i);
			if (map == null) {
				logger.error("map is null, breaking");
				return;
			}
			int progId = map.getProgId();
			// progId must be -1 or in 0..7, because any other value indexes outside progIdNames.
			if (progId == -1) {
				value = noProgIdName;
				assRec = new associateRecord(map.getDataServiceName(), value);
			} else {
				value = progIdNames[progId];
				assRec = new associateRecord(map.getDataServiceName(), value);
			}
			assTable.addRecord(assRec);
		}
	}

	/**
	 * Climbs from this panel to the top-level container and validates the whole tree. The panel
	 * must already have a parent, because the first getParent() result is used without a check.
	 */
	public void validateAll() {
		Container c = getParent();
		while (c.getParent() != null) {
			c = c.getParent();
		}
		c.validate();
	}	
	
	  public void update(Graphics g) {
		    paint(g);
		    frameParent.validate();
		    validate();
		  }
		  
	  public void paint(Graphics g) {
		    super.paint(g);
	  }

	  //
	  // Table shit
	  //
	@SuppressWarnings("serial")
	class associateTableModel extends AbstractTableModel {

		public static final long serialVersionUID = 42L;

		protected final static int NUM_COLUMNS = 2;
		
		protected final static int START_NUM_ROWS = 1;
		
		/**
		 * nextEmptyRow is the index where the next record goes and always equals data.size().
		 * numRows is what the table reports, but getRowCount raises it to at least START_NUM_ROWS.
		 */
		protected int nextEmptyRow = 0;
		protected int numRows = 0;
		
		public static final String programIDName = "Audio Associated Program ID";
		public static final String dataServiceName = "Data Service Name";

		protected Vector<associateRecord> data = null; 
		
		public associateTableModel () {
			data = new Vector<associateRecord>();
		}

		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return dataServiceName;
			case 1:
				return programIDName;
			}
			return "";
		}

		public synchronized int getColumnCount() {
			return NUM_COLUMNS;
		}
		public synchronized int getRowCount() {
			// An empty model still reports one row, so the table always shows a row. getValueAt
			// answers "" for that row because elementAt throws and the exception is caught.
			if ( numRows < START_NUM_ROWS) {
				return START_NUM_ROWS;
			} else {
				return numRows;
			}
		}
		
		public synchronized Object getValueAt(int row, int column) {
			try {
				associateRecord p = data.elementAt( row );
				switch ( column ) {
				case 0:
					// Every path returns a String, which getColumnClass relies on.
					return new String( p.getDataServiceName() );
				case 1:
					return ( new String ( p.getProgramIDName() ));
				}
			} catch ( Exception e ) { 
			}
			return "";
		}
		
		public synchronized void substituteRecord(associateRecord assRec) {
	    	for (int i = 0; i < getRowCount(); i++ ) {
	        	associateRecord p = data.elementAt( i );
	        	// Replaces the first record whose name matches, ignoring case, at the same index,
	        	// and fires an update for that one row; with no match nothing changes.
	        	if ( assRec.getDataServiceName().compareToIgnoreCase( p.getDataServiceName() ) == 0 ) {
	            	// remove it first
	            	data.remove ( i );
	            	// add it back
	            	data.add(i, assRec);	            	
	            	fireTableRowsUpdated( i, i );
	            	return;	            
	        	}
	    	}
	    	return;
	    }
	    
	    public synchronized void addRecord ( associateRecord assRec) {
	    	int index = 0;
	    	// After clear(), numRows is 1 and nextEmptyRow is 0, so the first record fills the
	    	// placeholder row without raising numRows. The second record finds 1 <= 1 and raises
	    	// numRows to 2.
	    	if ( numRows <= nextEmptyRow ) {
	    		numRows++;
	    	}
	    	index = nextEmptyRow;
	    	data.addElement ( assRec );
	    	nextEmptyRow++;
	    	// Threads are nasty
	    	fireTableRowsInserted( index, index );
	    }
	    
	    public synchronized void clear() {
	      int oldNumRows = numRows;
	      // Falls back to the single placeholder row. If there were 5 rows, rows 1 to 4 are
	      // reported as deleted and row 0 as updated.
	      numRows = START_NUM_ROWS;
	      data.removeAllElements();
	      nextEmptyRow = 0;
	      if (oldNumRows > START_NUM_ROWS) {
	        fireTableRowsDeleted(START_NUM_ROWS, oldNumRows-1);
	      }
	      fireTableRowsUpdated(0,0);
	    }

	    public Class<?> getColumnClass(int c) {
	        // Samples row 0, which gives String.class even on an empty model, because getValueAt
	        // returns "".
	        return getValueAt(0, c).getClass();
	    }

	    public boolean isCellEditable(int row, int col) {
	    	if (col > 0) {
	    		return true;
	    	} else {
	    		return false;
	    	}
	    }
	    
	    public void setValueAt(Object aValue, int row, int column) {
	    	String value = (String) aValue;
	    	// Ignores the placeholder row of an empty model, which has no record behind it.
	    	if ( row >= data.size() ) {
	    		return;
	    	}
	    	associateRecord p = data.elementAt( row );
	    	// A value matching none of the nine names leaves the record unchanged. Column 1 is
	    	// still reported as updated below.
	    	if ( value.compareToIgnoreCase(noProgIdName) == 0) {
	    		p.setProgramIDName(noProgIdName);
	    	} else if ( value.compareToIgnoreCase(progIdNames[0]) == 0) {
	    		p.setProgramIDName(progIdNames[0]);
	    	} else if ( value.compareToIgnoreCase(progIdNames[1]) == 0) {
	    		p.setProgramIDName(progIdNames[1]);
	    	} else if ( value.compareToIgnoreCase(progIdNames[2]) == 0) {
	    		p.setProgramIDName(progIdNames[2]);
	    	} else if ( value.compareToIgnoreCase(progIdNames[3]) == 0) {
	    		p.setProgramIDName(progIdNames[3]);
	    	} else if ( value.compareToIgnoreCase(progIdNames[4]) == 0) {
	    		p.setProgramIDName(progIdNames[4]);
	    	} else if ( value.compareToIgnoreCase(progIdNames[5]) == 0) {
	    		p.setProgramIDName(progIdNames[5]);
	    	} else if ( value.compareToIgnoreCase(progIdNames[6]) == 0) {
	    		p.setProgramIDName(progIdNames[6]);
	    	} else if ( value.compareToIgnoreCase(progIdNames[7]) == 0) {
	    		p.setProgramIDName(progIdNames[7]);
	    	}
            fireTableCellUpdated(row,1);
	    }
	}	

	//
	// Records
	//
	class associateRecord {

		public static final long serialVersionUID = 42L;

		private String programIDName = null;
		private String dataServiceName = null;
		
		public associateRecord( String dataServiceName, String programIDName ) {
			this.programIDName = programIDName;
			this.dataServiceName = dataServiceName;
		}

		public String getProgramIDName ( ) {
			return programIDName;
		}
		
		public String getDataServiceName ( ) {
			return dataServiceName;
		}
		
		/**
		 * Only the program ID text can change; the data service name set by the constructor is the
		 * key used for matching.
		 */
		public void setProgramIDName( String name ) {
			programIDName = name;
		}
	}
}
