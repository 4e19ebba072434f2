/*
 * Shows one editable row for each entry of a shared list of MapObj data-service mappings and
 * writes the user's edits back into those objects. init takes the list from the owning MsacCfgApp
 * and calls fillTable, which turns each MapObj's program ID, schedule codes and lot flag into an
 * associateRecord that holds both the display text and the numeric or boolean value. Edits reach
 * associateTableModel.setValueAt in two ways: through the combo-box cell editors and through a
 * mouse listener that copies the current combo selection. That method keeps each record's text and
 * value in step. The commit button then runs writeMapQFromTable, which matches rows to MapObj
 * entries by data service name, and passes the list to MpObj.createMpClientXML. init must run
 * before a commit does anything, because parentApp and mapQ stay null until then.
 */
package com.renbeRio.msac.jmsaccfgApp;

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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

/**
 * <pre>
 * Description: 
 * The AssociatePanel class creates a panel with an association table
 * with table header names as follows:
 * (1) Data Service Name
 * (2) Audio Associated Program ID - Program ID's or None 
 * (3) Schedule Policy - NOT SET, RR(Round Robin), FIFO(First In First Out), SPG(Sponge)
 * (4) Schedule Priority - NOT SET, LOW, MED(Medium), HIGH
 * (5) Schedule Dynamic Rate - ON/OFF
 * (6) Schedule Rate - -1, 50, 100, 200, 400, 800, 1000, 2000, 5000 - applies to REPEAT SEND
 * (7) Schedule Rate Percent - -1 -- 100 - applies to ASYNC SEND 
 * (8) Schedule Complete Time - -1, 50, 100, 200, 400, 800, 1000, 2000, 5000 
 * (9) Lot Enable - TRUE/FALSE
 * 
 * Committing the association writes the table back to the map queue
 * and regenerates the client XML.
 * 
 * Classes:
 * class associateTableModel extends AbstractTableModel
 * class associateRecord
 * </pre>
 */
public class AssociatePanel extends JPanel {

	/**
	 * Logs under the MsacCfgApp category rather than this class, so this panel's messages share
	 * that logger's level and appenders.
	 */
	static Logger logger = Logger.getLogger(MsacCfgApp.class);
	public static final long serialVersionUID = 42L;

	Integer itemp = new Integer(0);
	Float ftemp = new Float((float) 0.0);
	Double dtemp = new Double(0);
	Font font = new Font("serif", Font.BOLD, 12);
	Font subHead = new Font("Time-Romain", Font.BOLD | Font.ITALIC, 14);
	/**
	 * Read by update(), which calls validate() on it; nothing in this class assigns it.
	 */
	JFrame frameParent = null;
	JButton committButton = null;
	/**
	 * Set only by init; the commit listener checks it for null to tell whether init has run.
	 */
	MsacCfgApp parentApp = null;
	JTable table = null;
	/**
	 * Filled by init from the panel's size at that moment and used as the table's preferred
	 * viewport size.
	 */
	int panelH = 0;
	int panelW = 0;

	public ListSelectionListener tableListener = null;
	
	JComboBox<String> progIdComboBox = null;
	JComboBox<String> policyComboBox = null;
	JComboBox<String> priorityComboBox = null;
	JComboBox<String> dynamicRateComboBox = null;
	JComboBox<String> rateComboBox = null;
	JComboBox<String> ratePercentComboBox = null;
	JComboBox<String> completeTimeComboBox = null;
	JComboBox<String> lotEnableComboBox = null;

	/**
	 * The single model behind the table; fillTable, writeMapQFromTable and both mouse handlers all
	 * read or change rows through it.
	 */
	associateTableModel assTable = null;
	/**
	 * The trailing spaces are part of the value: the combo entry, the record's display name and
	 * the comparison in setValueAt must all use this exact string, ignoring only case.
	 */
	String noProgIdName = new String("None          ");
	/**
	 * Indexed directly by program ID, so entry n is the display text for ID n; fillTable relies on
	 * valid IDs being 0 to 7, and setValueAt maps each entry back to its index.
	 */
	String progIdNames[] = { "Program ID = 0", "Program ID = 1", "Program ID = 2",
			"Program ID = 3", "Program ID = 4", "Program ID = 5",
			"Program ID = 6", "Program ID = 7" };

	/**
	 * Holds only two entries, so only the first two model columns get a header tool tip; the
	 * header code returns null for columns 2 to 8.
	 */
	protected String columnToolTips[] = { "Data Service Name",
			"Audio Association Program ID" };

	/**
	 * The same list object as parentApp.jPanel.mapQ once init runs, so changes made by
	 * writeMapQFromTable are made to the MapObj objects that the other panel holds.
	 */
	public LinkedList<MapObj> mapQ = null;

	/**
	 * 
	 *  Description: constructor for the AssociatePanel class
	 *     
	 *  parameters: none
	 */
	public AssociatePanel() {
		// The GridLayout given to super is replaced on the next line by a GridBagLayout, which the
		// GBC constraints in the add calls below need.
		super(new GridLayout(1, 0));
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		// The model must exist before the JTable is built from it and before the column editors
		// are attached, since columns 0 to 8 come from its NUM_COLUMNS.
		assTable = new associateTableModel();
		committButton = new JButton("Committ Association");
		add(committButton, new GBC(0, 0, 3, 1).setAnchor(GridBagConstraints.WEST).setWeight(
				100, 100));
		// A commit first copies every table row into its matching MapObj, then regenerates the
		// client XML from the whole list into the file named by parentApp.fpAssFileName; the order
		// matters because the XML is built from mapQ, not from the table.
		committButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				AssociatePanel.logger.info("committing the changes to the association xml file");
				// parentApp is null until init is called, and mapQ along with it, so a click
				// before init only logs a message.
				if (AssociatePanel.this.parentApp != null) {
					AssociatePanel.this.writeMapQFromTable();
					MpObj.createMpClientXML(AssociatePanel.this.mapQ, AssociatePanel.this.parentApp.fpAssFileName);
				} else {
					AssociatePanel.logger.info("parentApp is null");
				}
			}
		});

		// An anonymous JTable subclass, used only to override the cell and header tool tip
		// lookups.
		table = new JTable(assTable) {
			// Implement table cell tool tips.
			public static final long serialVersionUID = 42L;

			// Returns the default JTable tool tip, which comes from the renderer of the cell under
			// the mouse, so the setToolTipText calls on each column renderer below decide what
			// appears.
			public String getToolTipText(MouseEvent e) {
				String tip = null;
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				int realColumnIndex = convertColumnIndexToModel(colIndex);

				tip = super.getToolTipText(e);

				return tip;
			}

			// Implement table header tool tips.
			protected JTableHeader createDefaultTableHeader() {
				// Header tips look up the model index of the column under the mouse, so they still
				// match the right column if the user drags columns into a new order.
				return new JTableHeader(columnModel) {
					public static final long serialVersionUID = 42L;

					public String getToolTipText(MouseEvent e) {
						String tip = null;
						Point p = e.getPoint();
						// A negative index means the mouse is beyond the last column; no tip is
						// shown then.
						int index = columnModel.getColumnIndexAtX(p.x);
						if (index < 0)
							return null;
						int realIndex = columnModel.getColumn(index)
								.getModelIndex();
						// Example: model column 1 gives "Audio Association Program ID", while
						// model column 5 is past the two-entry array and gives no tip.
						return realIndex < columnToolTips.length ? columnToolTips[realIndex] : null;
					}
				};
			}
		}; // end JTable

		// The handlers read the combo-box fields when an event fires, not when the listener is
		// made, so it is fine that those fields are assigned further down in this constructor.
		table.addMouseListener(new MouseAdapter() {
			// When a cell in columns 1 to 8 is selected, the combo box for that column supplies
			// its current item, which setValueAt then stores in the model for the selected row.
			public void mouseReleased(MouseEvent e) {

				// column 0 (data service name) is a fixed field and is not handled
				if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 1) {
					int setRow = table.getSelectedRow();
					String value = (String) progIdComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 1);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 2) {
					int setRow = table.getSelectedRow();
					String value = (String) policyComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 2);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 3) {
					int setRow = table.getSelectedRow();
					String value = (String) priorityComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 3);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 4) {
					int setRow = table.getSelectedRow();
					String value = (String) dynamicRateComboBox
							.getSelectedItem();
					assTable.setValueAt(value, setRow, 4);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 5) {
					int setRow = table.getSelectedRow();
					String value = (String) rateComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 5);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 6) {
					int setRow = table.getSelectedRow();
					String value = (String) ratePercentComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 6);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 7) {
					int setRow = table.getSelectedRow();
					String value = (String) completeTimeComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 7);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 8) {
					int setRow = table.getSelectedRow();
					String value = (String) lotEnableComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 8);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}

			}

			// Does the same copy as mouseReleased, so the model is updated on both the press and
			// the release of a click on an editable column.
			public void mousePressed(MouseEvent e) {

				if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 1) {
					int setRow = table.getSelectedRow();
					String value = (String) progIdComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 1);

					logger.debug("mousePressed " + setRow + " value " + value);

				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 2) {
					int setRow = table.getSelectedRow();
					String value = (String) policyComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 2);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 3) {
					int setRow = table.getSelectedRow();
					String value = (String) priorityComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 3);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 4) {
					int setRow = table.getSelectedRow();
					String value = (String) dynamicRateComboBox
							.getSelectedItem();
					assTable.setValueAt(value, setRow, 4);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 5) {
					int setRow = table.getSelectedRow();
					String value = (String) rateComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 5);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 6) {
					int setRow = table.getSelectedRow();
					String value = (String) ratePercentComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 6);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 7) {
					int setRow = table.getSelectedRow();
					String value = (String) completeTimeComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 7);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}
				else if (table.getSelectedRow() != -1
						&& table.getSelectedColumn() == 8) {
					int setRow = table.getSelectedRow();
					String value = (String) lotEnableComboBox.getSelectedItem();
					assTable.setValueAt(value, setRow, 8);

					logger.debug("mouseReleased " + setRow + " value " + value);
				}

			}

		});

		// Item order here sets the drop-down order; the "None" entry comes first and stands for
		// progId -1 in setValueAt.
		progIdComboBox = new JComboBox<String>();
		progIdComboBox.addItem(noProgIdName);
		progIdComboBox.addItem(progIdNames[0]);
		progIdComboBox.addItem(progIdNames[1]);
		progIdComboBox.addItem(progIdNames[2]);
		progIdComboBox.addItem(progIdNames[3]);
		progIdComboBox.addItem(progIdNames[4]);
		progIdComboBox.addItem(progIdNames[5]);
		progIdComboBox.addItem(progIdNames[6]);
		progIdComboBox.addItem(progIdNames[7]);
		// Installing a DefaultCellEditor makes the column edit through this combo box; its items
		// must match the strings that setValueAt compares against, or a choice is ignored.
		table.getColumnModel().getColumn(1)
				.setCellEditor(new DefaultCellEditor(progIdComboBox));
		// A renderer per column is needed only to carry that column's tool tip, which the table's
		// getToolTipText override reads.
		DefaultTableCellRenderer rendererProgId = new DefaultTableCellRenderer();
		rendererProgId.setToolTipText("Click to select Audio Association");
		table.getColumnModel().getColumn(1).setCellRenderer(rendererProgId);

		// These four names map to policy codes 0 to 3 in fillTable and back again in setValueAt;
		// adding an item needs a matching branch in both.
		policyComboBox = new JComboBox<String>();
		policyComboBox.addItem("NOT SET");
		policyComboBox.addItem("RR");
		policyComboBox.addItem("FIFO");
		policyComboBox.addItem("SPG");
		table.getColumnModel().getColumn(2)
				.setCellEditor(new DefaultCellEditor(policyComboBox));
		DefaultTableCellRenderer rendererPolicy = new DefaultTableCellRenderer();
		rendererPolicy.setToolTipText("Click to select Schedule Policy(NOT SET,RR(Round Robin), FIFO, SPG(Sponge))");
		table.getColumnModel().getColumn(2).setCellRenderer(rendererPolicy);
		
		// Priority names map to codes 0 to 3 the same way: NOT SET 0, LOW 1, MED 2, HIGH 3.
		priorityComboBox = new JComboBox<String>();
		priorityComboBox.addItem("NOT SET");
		priorityComboBox.addItem("LOW");
		priorityComboBox.addItem("MED");
		priorityComboBox.addItem("HIGH");
		table.getColumnModel().getColumn(3)
				.setCellEditor(new DefaultCellEditor(priorityComboBox));
		DefaultTableCellRenderer rendererPriority = new DefaultTableCellRenderer();
		rendererPriority.setToolTipText("Click to select Schedule Priority(NOT SET,LOW,MED,HIGH)");
		table.getColumnModel().getColumn(3).setCellRenderer(rendererPriority);

		// ON and OFF are turned into the boolean scheduleDynamicRate by setValueAt; other text
		// leaves the record unchanged.
		dynamicRateComboBox = new JComboBox<String>();
		dynamicRateComboBox.addItem("ON");
		dynamicRateComboBox.addItem("OFF");
		table.getColumnModel().getColumn(4)
				.setCellEditor(new DefaultCellEditor(dynamicRateComboBox));
		DefaultTableCellRenderer rendererDynamicRate = new DefaultTableCellRenderer();
		rendererDynamicRate.setToolTipText("Click to select Schedule Dynamic Rate(ON or OFF) applies to OTHER SEND");
		table.getColumnModel().getColumn(4)
				.setCellRenderer(rendererDynamicRate);
		
		// These strings are parsed as integers by setValueAt column 5, so every item must be a
		// valid decimal number.
		rateComboBox = new JComboBox<String>();
		rateComboBox.addItem("-1");
		rateComboBox.addItem("50");
		rateComboBox.addItem("100");
		rateComboBox.addItem("200");
		rateComboBox.addItem("400");
		rateComboBox.addItem("800");
		rateComboBox.addItem("1000");
		rateComboBox.addItem("2000");
		rateComboBox.addItem("5000");
		table.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(rateComboBox));
		DefaultTableCellRenderer rendererRate = new DefaultTableCellRenderer();
		rendererRate.setToolTipText("Click to select Schedule Rate(bits per second applies to REPEAT SEND)");
		table.getColumnModel().getColumn(5).setCellRenderer(rendererRate);
		
		
		// Parsed as integers by setValueAt column 6; the list runs from -1, then 0 to 100 in steps
		// of 10.
		ratePercentComboBox = new JComboBox<String>();
		ratePercentComboBox.addItem("-1");
		ratePercentComboBox.addItem("0");
		ratePercentComboBox.addItem("10");
		ratePercentComboBox.addItem("20");
		ratePercentComboBox.addItem("30");
		ratePercentComboBox.addItem("40");
		ratePercentComboBox.addItem("50");
		ratePercentComboBox.addItem("60");
		ratePercentComboBox.addItem("70");
		ratePercentComboBox.addItem("80");
		ratePercentComboBox.addItem("90");
		ratePercentComboBox.addItem("100");
		table.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(ratePercentComboBox));
		DefaultTableCellRenderer rendererRatePercent = new DefaultTableCellRenderer();
		rendererRatePercent.setToolTipText("Click to select Schedule Rate Percentage(0 -- 100) applies to ASYNC SEND");
		table.getColumnModel().getColumn(6).setCellRenderer(rendererRatePercent);
		
		// Parsed as integers by setValueAt column 7, so each item must be numeric.
		completeTimeComboBox = new JComboBox<String>();
		completeTimeComboBox.addItem("-1");
		completeTimeComboBox.addItem("50");
		completeTimeComboBox.addItem("100");
		completeTimeComboBox.addItem("200");
		completeTimeComboBox.addItem("400");
		completeTimeComboBox.addItem("800");
		completeTimeComboBox.addItem("1000");
		completeTimeComboBox.addItem("2000");
		completeTimeComboBox.addItem("5000");		
		table.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(completeTimeComboBox));
		DefaultTableCellRenderer rendererCompleteTime = new DefaultTableCellRenderer();
		rendererCompleteTime.setToolTipText("Click to select Schedule Complete Time( in seconds )");
		table.getColumnModel().getColumn(7).setCellRenderer(rendererCompleteTime);
		
		// setValueAt turns TRUE and FALSE into the record's lotEnable boolean.
		lotEnableComboBox = new JComboBox<String>();
		lotEnableComboBox.addItem("TRUE");
		lotEnableComboBox.addItem("FALSE");
		table.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(lotEnableComboBox));
		DefaultTableCellRenderer rendererLotEnable = new DefaultTableCellRenderer();
		rendererLotEnable.setToolTipText("Click to select Lot Enable Rate(TRUE or FALSE)");
		table.getColumnModel().getColumn(8).setCellRenderer(rendererLotEnable);


		/***********************************************************************************/
		// Create a scroll pane and add the table to it.
		JScrollPane scrollPane = new JScrollPane(table);

		// Add the scroll pane to this panel.
		add(scrollPane, new GBC(0, 2, 10, 20).setAnchor(GridBagConstraints.CENTER)
				.setWeight(100, 100));
	}

	/**
	 *  
	 *      Description: This method sets up the association table and fills it
	 *     from the parent application's map queue.
	 *  
	 *     parameters:
	 *     @param asPan the panel to place in the returned scroll pane
	 *     @param parentApp the owning application
	 *     @return the scroll pane holding the panel
	 */
	public JScrollPane init(AssociatePanel asPan, MsacCfgApp parentApp) {
		// Uses asPan's size at the time of the call; a panel not yet laid out reports 0, which
		// then becomes the preferred viewport size.
		this.panelH = (int) (asPan.getHeight() * 1.0F);
		this.panelW = (int) (asPan.getWidth() * 1.0F);

		/*
		 * configure the table
		 */
		table.setFillsViewportHeight(true);
		// The preferred scroll size is the panel's own size, so the table asks for as much room as
		// the panel had when init was called.
		table.setPreferredScrollableViewportSize(new Dimension(
				panelW, panelH));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Single cell selection keeps getSelectedRow and getSelectedColumn pointing at one cell,
		// which the mouse handlers depend on to pick one row and one column.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setCellSelectionEnabled(true);
		ListSelectionModel cellSelectionModel = table.getSelectionModel();
		cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Stored before fillTable runs, so the table is filled from the parent application's
		// current list.
		this.parentApp = parentApp;
		// Shares the list rather than copying it; fillTable reads it and writeMapQFromTable
		// changes its elements.
		this.mapQ = parentApp.jPanel.mapQ;

		// asPan is placed inside holderPanel, which is the view of the returned scroll pane, so
		// the caller shows sp rather than asPan directly.
		JPanel holderPanel = new JPanel();
		JScrollPane sp = new JScrollPane(holderPanel);
		holderPanel.setBackground(Color.darkGray); 

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		// The etched border's light and dark colours come from this panel's background, brightened
		// and darkened.
		asPan.setBorder(BorderFactory.createEtchedBorder(getBackground()
				.brighter(), getBackground().darker()));

		holderPanel.add(asPan, gbc);
		holderPanel.setFont(font);
		holderPanel.revalidate();
		holderPanel.setOpaque(false);

		// Filling comes last so the table reflects mapQ exactly as it stands at the end of init.
		fillTable();

		return sp;
	}

	/**
	 * Fill the association table with data
	 */
	public void fillTable() {

		// dr and value are declared but never used below; assRec is the record built on each pass.
		associateRecord dr = null;
		MapObj map = null;
		String value = noProgIdName;
		associateRecord assRec = null;

		// Without a list there is nothing to show, so the table keeps whatever rows it already
		// had.
		if (mapQ == null) {
			logger.error("mapQ is null, breaking");
			return;
		}

		// Clearing first means a second call rebuilds the rows instead of appending duplicates.
		assTable.clear();

		// Rows are added in list order, so table row i matches mapQ element i after a complete
		// fill.
		for (int i = 0; i < mapQ.size(); i++) {

			map = mapQ.get(i);
			// A null element stops the fill at once, leaving only the rows added before it.
			if (map == null) {
				logger.error("map is null, breaking");
				return;
			}

			// progId must be -1 or 0 to 7: -1 selects the "None" text, and any other value indexes
			// progIdNames below.
			int progId = map.getProgId();

			// Codes 0 to 3 become NOT SET, RR, FIFO and SPG; any other code leaves the name null,
			// and getValueAt then shows that cell as an empty string because the String copy
			// throws and is caught.
			int schedulePolicy = map.getSchedule().getSchedulePolicy();
			String schedulePolicyName = null;
			if( schedulePolicy == 0 ){
				schedulePolicyName = new String("NOT SET");
			}
			else if( schedulePolicy == 1 ){
				schedulePolicyName = new String("RR");
			}
			else if( schedulePolicy == 2 ){
				schedulePolicyName = new String("FIFO");
			}
			else if( schedulePolicy == 3 ){
				schedulePolicyName = new String("SPG");
			}

			// Same decoding for priority: 0 NOT SET, 1 LOW, 2 MED, 3 HIGH, otherwise a null name.
			int schedulePriority = map.getSchedule().getSchedulePriority();
			String schedulePriorityName = null;
			if( schedulePriority == 0 ){
				schedulePriorityName = new String("NOT SET");
			}
			else if( schedulePriority == 1 ){
				schedulePriorityName = new String("LOW");
			}
			else if( schedulePriority == 2 ){
				schedulePriorityName = new String("MED");
			}
			else if( schedulePriority == 3 ){
				schedulePriorityName = new String("HIGH");
			}
			
			// The boolean becomes ON or OFF, the same two strings that the dynamic rate combo box
			// offers.
			boolean scheduleDynamicRate = map.getSchedule().getScheduleDynamicRate();
			String scheduleDynamicRateName = null;
			if( scheduleDynamicRate == true ){
				scheduleDynamicRateName = new String("ON");
			}
			else{
				scheduleDynamicRateName = new String("OFF");
			}
			
			// The numeric settings are shown as their decimal text; for example a rate of 400
			// gives "400", which matches a combo entry, while a value not in the list is still
			// shown as it is.
			int scheduleRate = map.getSchedule().getScheduleRate();
			String scheduleRateName = new String( (new Integer(scheduleRate)).toString());	
			
			int scheduleRatePercent = map.getSchedule().getScheduleRatePercent();
			String scheduleRatePercentName = new String( (new Integer(scheduleRatePercent)).toString());
			
			int scheduleCompleteTime = map.getSchedule().getScheduleCompleteTime();
			String scheduleCompleteTimeName = new String( (new Integer(scheduleCompleteTime)).toString());
			
			// lotEnable keeps the boolean for the record; the name below is taken from a second
			// call to the same getter.
			boolean lotEnable = map.getLotEnable();
			String lotEnableName = null;
			if( map.getLotEnable() == true ){
				lotEnableName = new String("TRUE");
			}
			else{
				lotEnableName = new String("FALSE");
			}
			
			
			// -1 means no program association, shown with the "None" text.
			if (progId == -1) {
				assRec = new associateRecord(map.getDataServiceName(), noProgIdName, -1,
					lotEnableName, lotEnable, schedulePolicyName, schedulePolicy, schedulePriorityName,
					schedulePriority, scheduleDynamicRateName, scheduleDynamicRate, 
					scheduleRateName, scheduleRate, scheduleRatePercentName, scheduleRatePercent,
					scheduleCompleteTimeName, scheduleCompleteTime);
			} else {
				// Any other progId indexes progIdNames, so for example 3 shows "Program ID = 3"; a
				// value above 7 or below -1 would throw here.
				assRec = new associateRecord(map.getDataServiceName(),
					progIdNames[progId], progId, lotEnableName, lotEnable, schedulePolicyName, schedulePolicy,
					schedulePriorityName,schedulePriority, scheduleDynamicRateName, scheduleDynamicRate,
					scheduleRateName, scheduleRate, scheduleRatePercentName, scheduleRatePercent,
					scheduleCompleteTimeName, scheduleCompleteTime);
			}

			// addRecord appends the row and notifies the table, so each record appears as soon as
			// it is added.
			assTable.addRecord(assRec);

		}

	}
	

	/**
	 * Write data from the association table to the mapObj q.
	 */
	public void writeMapQFromTable() {

		// value is not used in this method.
		MapObj map = null;
		String value = noProgIdName;
		associateRecord assRec = null;

		// With no list there is nothing to update, so the method returns without touching the
		// table.
		if (mapQ == null) {
			logger.error("mapQ is null, breaking");
			return;
		}

		// For each MapObj, the rows are searched for the first one with the same data service
		// name, ignoring case, and only that row's values are copied.
		for (int i = 0; i < mapQ.size(); i++) {

			map = mapQ.get(i);
			if (map == null) {
				logger.error("map is null, breaking");
				return;
			}
	
			/*
			 *  get data service name from mapObj
			 */
            String dataServiceName = map.getDataServiceName();
			
			// getRowCount never returns less than 1, so the inner loop runs at least once even for
			// an empty model.
			int numRows = assTable.getRowCount();
			for (int j = 0; j < numRows; j++) {

				// Rows are matched by name, not by position, so the write does not depend on the
				// table and the list being in the same order.
				assRec = assTable.getAssRecord(j);

				// only update the mapObj with the matching dataServiceName
				if (dataServiceName.compareToIgnoreCase(
						assRec.getDataServiceName()) != 0)
					continue;

				// Any exception while copying one row is logged and that MapObj is left partly
				// updated; the loop then carries on with the next MapObj.
				try {
					// The numeric values are copied straight from the record; the display names
					// are not written back.
					Integer iTmp = new Integer( assRec.getProgId() );
					map.setProgId(iTmp);
					
					// copy the schedule parameters into the Schedule object in the map
					iTmp = new Integer(assRec.getSchedulePolicy());
					map.getSchedule().setSchedulePolicy(iTmp);
					
					iTmp = new Integer(assRec.getSchedulePriority());
					map.getSchedule().setSchedulePriority(iTmp);
					
					map.getSchedule().setScheduleDynamicRate(assRec.getScheduleDynamicRate());
					
					map.getSchedule().setScheduleRate(assRec.getScheduleRate());
					
					map.getSchedule().setScheduleRatePercent(assRec.getScheduleRatePercent());
					
					map.getSchedule().setScheduleCompleteTime(assRec.getScheduleCompleteTime());

					map.setLotEnable(assRec.getLotEnable() );

				} catch (Exception e) {
					AssociatePanel.logger.info("exception " + e);
				}

				// Stops at the first matching row, so when two rows share a data service name only
				// the first one is applied.
				break;
			}
		}

	}

	
	
	/**
	 *  
	 * Method Name: validateAll
	 * Description: This method validates the top-level container of this panel.
	 * Calls to:   none
	 * Sub Routines:  none
	 * Comments: none
	 *  
	 * parameters: none
	 * @return none
	 */
	public void validateAll() {
		// Walks up to the topmost container and validates from there, so layout changes in this
		// panel spread to the whole window; the panel must already have a parent, or getParent()
		// returns null.
		Container c = getParent();

		while (c.getParent() != null) {
			c = c.getParent();
		}
		c.validate();
	}

	/**
	 * Paints and then validates both frameParent and this panel; frameParent must be set before
	 * this runs.
	 */
	public void update(Graphics g) {
		paint(g);
		this.frameParent.validate();
		this.validate();
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

	/**
	 *  
	 *      Description:  This class provides a table model 
	 *                     for use with a JTable
	 */
	class associateTableModel extends AbstractTableModel {
		/**
		 * Column count and row bookkeeping follow; numRows is what the table is told, and
		 * nextEmptyRow is where the next added record goes.
		 */
		public static final long serialVersionUID = 42L;
		// Column count and the minimum number of rows reported
		static final int NUM_COLUMNS = 9;
		/**
		 * Even with no records the table reports one row, which getValueAt shows as blank cells.
		 */
		static final int START_NUM_ROWS = 1;
		/**
		 * Equals the number of records in data; clear resets it to 0.
		 */
		protected int nextEmptyRow = 0;
		/**
		 * Tracks the larger of 1 and the record count; addRecord and clear keep it in step with
		 * data.
		 */
		protected int numRows = 0;
		// The various column names
		public static final String programIDName = "Audio Associated Program ID";
		public static final String dataServiceName = "Data Service Name";
		public static final String schedulePolicy = "Schedule Policy";
		public static final String schedulePriority =  "Schedule Priority";
		public static final String scheduleDynamicRate =  "Schedule Dynamic Rate";
		public static final String scheduleRate =  "Schedule Rate";
		public static final String scheduleRatePercent = "Schedule Rate Percent";
		public static final String scheduleCompleteTime =  "Schedule Complete Time";
		public static final String lotEnable =  "Lot Enable";

		// The data ... it's a Vector that grows as needed
		protected Vector<associateRecord> data = null;

		/*
		 * Constructor for associateTableModel class
		 */
		public associateTableModel() {
			// The Vector starts empty; rows are only appended by addRecord or replaced in place.
			data = new Vector<associateRecord>();
		}

		/**
		 * Returns the name of the column appearing in the view column position
		 * <i>column</i>.
		 * 
		 * @param column
		 *            the number of the column to be returned
		 * @return the name of the column
		 */
		public String getColumnName(int column) {
			// The case numbers fix the column order; they must stay in line with getValueAt,
			// setValueAt and the editors attached in the constructor.
			switch (column) {
			case 0:
				return dataServiceName;
			case 1:
				return programIDName;
			case 2:
				return schedulePolicy;
			case 3:
				return schedulePriority;
			case 4:
				return scheduleDynamicRate;
			case 5:
				return scheduleRate;
			case 6:
				return scheduleRatePercent;
			case 7:
				return scheduleCompleteTime;
			case 8:
				return lotEnable;
			}
			// Columns outside 0 to 8 get an empty header name.
			return "";
		}

		/**
		 * @return the number of columns in the model
		 */
		public synchronized int getColumnCount() {
			// Fixed at 9, matching the cases in getColumnName and getValueAt.
			return NUM_COLUMNS;
		}

		/**
		 * Returns the number of rows, never less than START_NUM_ROWS.
		 * 
		 * @return the number of rows in the model
		 */
		public synchronized int getRowCount() {
			// For example, with no records this returns 1; with 4 records numRows is 4 and that is
			// returned.
			if (numRows < associateTableModel.START_NUM_ROWS) {
				return associateTableModel.START_NUM_ROWS;
			}
			return numRows;
		}

		/**
		 * Return the display text of a cell, or an empty string if the
		 * cell has no record
		 * 
		 * @param row
		 * @param column
		 * @return the cell text
		 */
		public synchronized Object getValueAt(int row, int column) {
			// A row with no record, such as the single padding row of an empty model, makes
			// elementAt throw; the catch turns that into an empty cell.
			try {
				associateRecord p = data.elementAt(row);
				switch (column) {
				case 0:
					return new String(p.getDataServiceName());
				case 1:
					return new String(p.getProgramIDName());
				case 2:
					return new String(p.getSchedulePolicyName());
				case 3:
					return new String(p.getSchedulePriorityName());
				case 4:
					return new String(p.getScheduleDynamicRateName());
				case 5:
					return new String(p.getScheduleRateName());
				case 6:
					return new String(p.getScheduleRatePercentName());
				case 7:
					return new String(p.getScheduleCompleteTimeName());
				case 8:
					return new String(p.getLotEnableName());
				}
			} catch (Exception e) {
				// The same catch covers a record whose display name is null, since building the
				// String copy then fails.
				return "";
			}
			return "";
		}

		/**
		 * Method Name: getAssRecord
		 * Description: This method returns the record at the given row
		 * 
		 * parameters:
		 * @param index int
		 * @return associateRecord
		 * 
		 */
		public synchronized associateRecord getAssRecord(int index) {

			// Returns the stored record, not a copy, so changes made through it change the table's
			// data directly.
			if (index <= getRowCount()) {
				return data.elementAt(index);
			} else {
				return null;
			}

		}

		/**
		 *  Description: Substitute a replacement associateRecord in the AssTable 
		 *  @param assRec
		 */
		public synchronized void substituteRecord(associateRecord assRec) {

			// Loops over the reported row count, which is at least 1.
			for (int i = 0; i < getRowCount(); i++) {
				associateRecord p = data.elementAt(i);

				// The test is an OR: the first row that shares any one display name with assRec,
				// ignoring case, is replaced, even if every other field differs.
				if (assRec.getProgramIDName().compareToIgnoreCase(
						p.getProgramIDName()) == 0
						|| assRec.getSchedulePolicyName().compareToIgnoreCase(
								p.getSchedulePolicyName()) == 0
						|| assRec.getSchedulePriorityName().compareToIgnoreCase(
								p.getSchedulePriorityName()) == 0
						|| assRec.getScheduleDynamicRateName().compareToIgnoreCase(
								p.getScheduleDynamicRateName()) == 0
						|| assRec.getScheduleRateName().compareToIgnoreCase(
								p.getScheduleRateName()) == 0
						|| assRec.getScheduleRatePercentName().compareToIgnoreCase(
								p.getScheduleRatePercentName()) == 0
						|| assRec.getScheduleCompleteTimeName().compareToIgnoreCase(
								p.getScheduleCompleteTimeName()) == 0
						|| assRec.getLotEnableName().compareToIgnoreCase(
								p.getLotEnableName()) == 0 ) {
					// Removing and then inserting at the same index keeps the row position
					// unchanged.
					data.remove(i);
					data.add(i, assRec);
					this.fireTableRowsInserted(i, i);
					break;
				}
			}

		}

		/**
		 * Method Name: addRecord
		 * Description: This method adds a record to the table
		 *
		 * parameters:
		 * @param assRec associateRecord
		 * @return none
		 * 
		 */
		public synchronized void addRecord(associateRecord assRec) {

			// index records where the new row lands so the insert event names that row.
			int index = 0;

			// numRows only grows once the padding row is used up. Example after clear: numRows 1,
			// nextEmptyRow 0; the first add keeps numRows at 1, and the second raises it to 2.
			if (numRows <= nextEmptyRow) {
				numRows++;
			}
			// Because data is only appended, nextEmptyRow always equals the new record's position
			// in the Vector.
			index = nextEmptyRow;
			data.addElement(assRec);
			nextEmptyRow++;

			// Tells the table that one row was inserted at index so it redraws it.
			fireTableRowsInserted(index, index);

		}

		/**
		 * Our model is rigid ... we don't allow deletes - so clear the tables here
		 */
		public synchronized void clear() {
			// The old count is kept so the table can be told which rows went away.
			int oldNumRows = numRows;
			numRows = associateTableModel.START_NUM_ROWS;
			data.removeAllElements();
			nextEmptyRow = 0;
			// Example: with 5 rows before clearing, rows 1 to 4 are reported deleted and row 0
			// stays as the blank padding row; with 1 row nothing is deleted.
			if (oldNumRows > associateTableModel.START_NUM_ROWS) {
				fireTableRowsDeleted(associateTableModel.START_NUM_ROWS,
						oldNumRows - 1);
			}
			// Row 0 is reported updated because it still exists but now has no record, so it must
			// redraw as blank.
			fireTableRowsUpdated(0, 0);
		}

		/*
		 * JTable uses this method to determine the default renderer/ editor for
		 * each cell; the class is taken from the value in the first row.
		 */
		public Class<?> getColumnClass(int c) {
			// getValueAt always returns a String, either a copy or "", so every column is treated
			// as String and uses the editors and renderers set for that type.
			return getValueAt(0, c).getClass();
		}

		/*
		 * Every column except the data service name is editable.
		 */
		public boolean isCellEditable(int row, int col) {

			// Note that the data/cell address is constant, no matter where the
			// cell appears onscreen.
			if (col > 0) {
				// Column 0 holds the data service name, which writeMapQFromTable uses to match
				// rows to MapObj entries, so it stays read-only.
				return true;
			} else {
				return false;
			}
		}

		/*
		 * set value for a cell in the table
		 */
		public void setValueAt(Object aValue, int row, int column) {
			// Every editor in this table is a combo box of strings, so the value is always cast to
			// String.
			String value = (String) aValue;
			// Writes to the padding row of an empty model, or past the last record, are ignored.
			if (row >= data.size()) {
				return;
			}

			// Each case writes both the display name and the numeric or boolean form, using the
			// same codes that fillTable decodes.
			switch (column) {
			case 1:
				associateRecord p = data.elementAt(row);
				// Text that matches no entry leaves the record's program ID unchanged.
				if (value.compareToIgnoreCase(noProgIdName) == 0) {
					p.setProgramIDName(noProgIdName);
					p.setProgId(-1);

				} else if (value.compareToIgnoreCase(progIdNames[0]) == 0) {
					p.setProgramIDName(progIdNames[0]);
					p.setProgId(0);
				} else if (value.compareToIgnoreCase(progIdNames[1]) == 0) {
					p.setProgramIDName(progIdNames[1]);
					p.setProgId(1);
				} else if (value.compareToIgnoreCase(progIdNames[2]) == 0) {
					p.setProgramIDName(progIdNames[2]);
					p.setProgId(2);
				} else if (value.compareToIgnoreCase(progIdNames[3]) == 0) {
					p.setProgramIDName(progIdNames[3]);
					p.setProgId(3);
				} else if (value.compareToIgnoreCase(progIdNames[4]) == 0) {
					p.setProgramIDName(progIdNames[4]);
					p.setProgId(4);
				} else if (value.compareToIgnoreCase(progIdNames[5]) == 0) {
					p.setProgramIDName(progIdNames[5]);
					p.setProgId(5);
				} else if (value.compareToIgnoreCase(progIdNames[6]) == 0) {
					p.setProgramIDName(progIdNames[6]);
					p.setProgId(6);
				} else if (value.compareToIgnoreCase(progIdNames[7]) == 0) {
					p.setProgramIDName(progIdNames[7]);
					p.setProgId(7);
				} 

				break;

			case 2:
				p = data.elementAt(row);

				// The codes must match fillTable's decoding: RR is 1, FIFO is 2, SPG is 3.
				if (value.compareToIgnoreCase("FIFO") == 0) {
					p.setSchedulePolicyName("FIFO");
					p.setSchedulePolicy(2);
				} else if (value.compareToIgnoreCase("RR") == 0) {
					p.setSchedulePolicyName("RR");
					p.setSchedulePolicy(1);
				} else if (value.compareToIgnoreCase("SPG") == 0) {
					p.setSchedulePolicyName("SPG");
					p.setSchedulePolicy(3);
				}
				else {
					// Any text other than FIFO, RR or SPG, including "NOT SET", sets policy 0.
					p.setSchedulePolicyName("NOT SET");
					p.setSchedulePolicy(0); 
			 }
				break;

			case 3:
				p = data.elementAt(row);

				// LOW, MED and HIGH map to 1, 2 and 3, as fillTable decodes them.
				if (value.compareToIgnoreCase("LOW") == 0) {
					p.setSchedulePriorityName("LOW");
					p.setSchedulePriority(1);
				} else if (value.compareToIgnoreCase("MED") == 0) {
					p.setSchedulePriorityName("MED");
					p.setSchedulePriority(2);
				} else if (value.compareToIgnoreCase("HIGH") == 0) {
					p.setSchedulePriorityName("HIGH");
					p.setSchedulePriority(3);
				}
				else {
					// Any other text, including "NOT SET", sets priority 0.
					p.setSchedulePriorityName("NOT SET");
					p.setSchedulePriority(0);
		 }
			break;
			
			case 4: 
				p = data.elementAt(row);

				// Only ON or OFF change the record; other text leaves it as it was.
				if (value.compareToIgnoreCase("ON") == 0) {
					p.setScheduleDynamicRateName("ON");
					p.setScheduleDynamicRate(true);
				} 
				else if (value.compareToIgnoreCase("OFF") == 0) {
					p.setScheduleDynamicRateName("OFF");
					p.setScheduleDynamicRate(false);
			 }

				break;
				
			case 5: 
				p = data.elementAt(row);
				// The text is parsed as a decimal integer; text that is not numeric throws
				// NumberFormatException out of setValueAt and leaves the record unchanged.
				Integer iTmp = new Integer(value);
				p.setScheduleRate(iTmp);
				p.setScheduleRateName(value);			

				break;
				
			case 6: 
				p = data.elementAt(row);
				// Parsed the same way as the rate, for example "30" becomes 30.
				iTmp = new Integer(value);
				p.setScheduleRatePercent(iTmp);
				p.setScheduleRatePercentName(value);			
				break;
				
			case 7: 
				p = data.elementAt(row);
				// Parsed the same way as the rate, so each complete time entry must be numeric.
				iTmp = new Integer(value);
				p.setScheduleCompleteTime(iTmp);
				p.setScheduleCompleteTimeName(value);			
				break;
				
			case 8: 
				p = data.elementAt(row);
				// Only TRUE or FALSE change the lot flag, ignoring case; other text leaves it
				// unchanged.
				if (value.compareToIgnoreCase("TRUE") == 0) {
					p.setLotEnableName("TRUE");
					p.setLotEnable(true);
				} 
				else if (value.compareToIgnoreCase("FALSE") == 0) {
					p.setLotEnableName("FALSE");
					p.setLotEnable(false);
				}
				
				break;

			}

			// Fired for every column, including column 0 and values that matched no branch, so the
			// table redraws that cell in every case.
			fireTableCellUpdated(row, column);

		}

	}

	/**
	 *  
	 *    Description: class that provides the record structure
	 *                  for the associateTableModel class
	 */
	class associateRecord {

		/**
		 * Each setting below is held twice, as display text and as its numeric or boolean value;
		 * the setters are separate, so a caller must set both to keep them in step, as setValueAt
		 * does.
		 */
		public static final long serialVersionUID = 42L;

		/**
		 * Either the "None" text or one of the progIdNames entries when set by fillTable or
		 * setValueAt.
		 */
		private String programIDName;
		private String dataServiceName;
		/**
		 * -1 for no association, otherwise the program ID that writeMapQFromTable copies into the
		 * MapObj.
		 */
		private int progId;
		
		/**
		 * "TRUE" or "FALSE" for display; lotEnable holds the value that is written back.
		 */
		private String lotEnableName;
		private boolean lotEnable;
		/**
		 * Display text for the policy; schedulePolicy holds the matching code from 0 to 3.
		 */
		private String schedulePolicyName;
		private int schedulePolicy;
		/**
		 * Display text for the priority; schedulePriority holds the matching code from 0 to 3.
		 */
		private String schedulePriorityName;
		private int schedulePriority;
		/**
		 * "ON" or "OFF" for display; scheduleDynamicRate holds the value that is written back.
		 */
		private String scheduleDynamicRateName;
		private boolean scheduleDynamicRate;
		/**
		 * Decimal text of scheduleRate, as shown in column 5.
		 */
		private String scheduleRateName;
		private int scheduleRate;
		/**
		 * Decimal text of scheduleRatePercent, as shown in column 6.
		 */
		private String scheduleRatePercentName;
		private int scheduleRatePercent;
		/**
		 * Decimal text of scheduleCompleteTime, as shown in column 7.
		 */
		private String scheduleCompleteTimeName;
		private int scheduleCompleteTime;

		/**
		 * Description:  Constructor for associateRecord object; each value is
		 * kept both as its display name and as its numeric or boolean form
		 */
		public associateRecord(String dataServiceName,
				String programIDName, int progId, String lotEnableName,
				boolean lotEnable, String schedulePolicyName,
				int schedulePolicy, String schedulePriorityName,
				int schedulePriority, String scheduleDynamicRateName,
				boolean scheduleDynamicRate, String scheduleRateName,
				int scheduleRate, String scheduleRatePercentName,
				int scheduleRatePercent, String scheduleCompleteTimeName,
				int scheduleCompleteTime) {

			// Stores the arguments as given; the constructor does not check that each name agrees
			// with its value.
			this.programIDName = programIDName;
			this.dataServiceName = dataServiceName;
			this.progId = progId;
			this.lotEnableName = lotEnableName;
			this.lotEnable = lotEnable;
			this.schedulePolicyName = schedulePolicyName;
			this.schedulePolicy = schedulePolicy;
			this.schedulePriorityName = schedulePriorityName;
			this.schedulePriority = schedulePriority;
			this.scheduleDynamicRateName = scheduleDynamicRateName;
			this.scheduleDynamicRate = scheduleDynamicRate;
			this.scheduleRateName = scheduleRateName;
			this.scheduleRate = scheduleRate;
			this.scheduleRatePercentName = scheduleRatePercentName;
			this.scheduleRatePercent = scheduleRatePercent;
			this.scheduleCompleteTimeName = scheduleCompleteTimeName;
			this.scheduleCompleteTime = scheduleCompleteTime;
			
		}

		/**
		 * Text shown in column 7 by getValueAt.
		 */
		public String getScheduleCompleteTimeName() {
			return this.scheduleCompleteTimeName;
		}
		
		/**
		 * The value writeMapQFromTable copies into the MapObj's schedule.
		 */
		public int getScheduleCompleteTime() {
			return this.scheduleCompleteTime;
		}
		
		
		/**
		 * Changes only the text; setScheduleCompleteTime must be called as well to change what is
		 * written back.
		 */
		public void setScheduleCompleteTimeName(String scheduleCompleteTimeName) {
			this.scheduleCompleteTimeName = scheduleCompleteTimeName;
		}

		public void setScheduleCompleteTime(int scheduleCompleteTime) {
			this.scheduleCompleteTime = scheduleCompleteTime;
		}

		
		
		/**
		 * Text shown in column 6 by getValueAt.
		 */
		public String getScheduleRatePercentName() {
			return this.scheduleRatePercentName;
		}
		
		public int getScheduleRatePercent() {
			return this.scheduleRatePercent;
		}
		
		
		/**
		 * Changes only the text; the value is set by setScheduleRatePercent.
		 */
		public void setScheduleRatePercentName(String scheduleRatePercentName) {
			this.scheduleRatePercentName = scheduleRatePercentName;
		}

		public void setScheduleRatePercent(int scheduleRatePercent) {
			this.scheduleRatePercent = scheduleRatePercent;
		}

		
		/**
		 * Text shown in column 5 by getValueAt.
		 */
		public String getScheduleRateName() {
			return this.scheduleRateName;
		}
		
		public int getScheduleRate() {
			return this.scheduleRate;
		}
		
		
		/**
		 * Changes only the text; the value is set by setScheduleRate.
		 */
		public void setScheduleRateName(String scheduleRateName) {
			this.scheduleRateName = scheduleRateName;
		}

		public void setScheduleRate(int scheduleRate) {
			this.scheduleRate = scheduleRate;
		}
		
		
		/**
		 * Text shown in column 4 by getValueAt.
		 */
		public String getScheduleDynamicRateName() {
			return this.scheduleDynamicRateName;
		}
		
		public boolean getScheduleDynamicRate() {
			return this.scheduleDynamicRate;
		}
		
		
		/**
		 * Changes only the text; the boolean is set by setScheduleDynamicRate.
		 */
		public void setScheduleDynamicRateName(String scheduleDynamicRateName) {
			this.scheduleDynamicRateName = scheduleDynamicRateName;
		}

		public void setScheduleDynamicRate(boolean scheduleDynamicRate) {
			this.scheduleDynamicRate = scheduleDynamicRate;
		}

		
		
		/**
		 * Text shown in column 2 by getValueAt.
		 */
		public String getSchedulePolicyName() {
			return this.schedulePolicyName;
		}
		
		public int getSchedulePolicy() {
			return this.schedulePolicy;
		}
		
		
		/**
		 * Changes only the text; the code is set by setSchedulePolicy.
		 */
		public void setSchedulePolicyName(String schedulePolicyName) {
			this.schedulePolicyName = schedulePolicyName;
		}

		public void setSchedulePolicy(int schedulePolicy) {
			this.schedulePolicy = schedulePolicy;
		}
		
		
		
		/**
		 * Text shown in column 3 by getValueAt.
		 */
		public String getSchedulePriorityName() {
			return this.schedulePriorityName;
		}
		
		public int getSchedulePriority() {
			return this.schedulePriority;
		}
		
		
		/**
		 * Changes only the text; the code is set by setSchedulePriority.
		 */
		public void setSchedulePriorityName(String schedulePriorityName) {
			this.schedulePriorityName = schedulePriorityName;
		}

		public void setSchedulePriority(int schedulePriority) {
			this.schedulePriority = schedulePriority;
		}

		
		/**
		 * Text shown in column 8 by getValueAt.
		 */
		public String getLotEnableName() {
			return this.lotEnableName;
		}
		
		public boolean getLotEnable() {
			return this.lotEnable;
		}
		
		
		/**
		 * Changes only the text; the boolean is set by setLotEnable.
		 */
		public void setLotEnableName(String lotEnableName) {
			this.lotEnableName = lotEnableName;
		}

		public void setLotEnable(boolean lotEnable) {
			this.lotEnable = lotEnable;
		}

		
		
		/**
		 * Text shown in column 1 and compared by substituteRecord.
		 */
		public String getProgramIDName() {
			return this.programIDName;
		}
		
		
		/**
		 * There is no setter, so a row keeps the name it was built with; writeMapQFromTable
		 * depends on this to match the row to its MapObj.
		 */
		public String getDataServiceName() {
			return this.dataServiceName;
		}
		
		
		/**
		 * Changes only the text; setProgId must be called as well, as setValueAt does for column
		 * 1.
		 */
		public void setProgramIDName(String name) {
			this.programIDName = name;
		}
		
		/**
		 * -1 means no association; any other value is a program ID.
		 */
		public int getProgId() {
			return this.progId;
		}

		/**
		 * Changes only the number, not the display name.
		 */
		public void setProgId(int progId) {
			this.progId = progId;
		}

	}

}
