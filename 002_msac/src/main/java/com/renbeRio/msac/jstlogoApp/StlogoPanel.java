package com.renbeRio.msac.jstlogoApp;

import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpobj.MpObj;
import com.renbeRio.msac.tcpclientobj.TcpClientObj;
import com.renbeRio.msac.utilities.GBC;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

public class StlogoPanel extends JPanel 
{
	/**
	 * The logger is registered under StlogoApp's class, so this panel's messages appear in that
	 * logger's category.
	 */
	static Logger logger = Logger.getLogger(StlogoApp.class);

	public static final long serialVersionUID = 42L;

	Integer itemp = new Integer(0);
	Float ftemp = new Float(0);
	Double dtemp = new Double(0);
	
	Font font = new Font("serif", Font.BOLD, 12);
	Font bigfont = new Font("Time-Romain", Font.BOLD | Font.ITALIC, 14);
	Font subHead = new Font("Time-Romain", Font.BOLD | Font.ITALIC, 12);
	
	JFrame frameParent = null;
	StlogoApp parentApp = null;

	GridBagLayout gbl;
	GridBagConstraints gbc;
	
	DisplayInfoModel displayInfo = null;
	
	JSeparator sep0 = new JSeparator();
	JSeparator sep1 = new JSeparator();
	JSeparator sep2 = new JSeparator();
	JSeparator sep3 = new JSeparator();
	JSeparator sep4 = new JSeparator();
	JLabel imageProLabel = new JLabel(" Station Logo Image: ");
	
	JTable table = null;
	int panelH = 0;
	int panelW = 0;
	int sw = 0;
	/**
	 * Matched with lastIndexOf against each mapping's MIME type; only mappings whose type contains
	 * this text get table rows, new file names or sends.
	 */
	public static final String TYPE_ASYNC_STR = new String("station-logo");
	public static final String STATION_LOGO_FILE_NAME_LABEL = new String("Station Logo Image File Name :: ");
	
	JFileChooser fc = null;
	JButton openButton = new JButton("Open");
	JButton committButton = new JButton("Committ");
	JButton sendButton = new JButton("Send");
	JLabel fileNameLabel = new JLabel(STATION_LOGO_FILE_NAME_LABEL + "            ");
	JScrollPane scrollPane1 = null;
	JProgressBar jPBar = null;
	JProgressBar jABufBar = null;
	BufferedImage inputImage = null;
	
	ImageDrawComp jLogo = null;
	
	/**
	 * Used only by populateMap; its version is set from importerVersion in the constructor before
	 * any connect.
	 */
	TcpClientObj dataTcp = new TcpClientObj(false);
	/**
	 * Filled by processServiceVerifyAndAssoc in populateMap. Every loop over it stops at the first
	 * null entry, so entries after a null are never shown or sent.
	 */
	public LinkedList<MapObj> mapQ = new LinkedList<MapObj>();
	MpObj mpO = new MpObj();
	
	String username = null;
	String password = null;
	String importerTcpName = null;
	/**
	 * Full path of the last image chosen in the file chooser; Committ and the file-column
	 * double-click copy this value into a mapping.
	 */
	String fpFileName = null;
	
	/**
	 * Indexed by model column. There are four tips for five columns, so the header tooltip code
	 * returns null for the Enable column through its length check.
	 */
	protected String[] columnToolTips = {"Program ID ( 0-MPS -- 7-SPS7 )",
										 "Audio Service Name ( MPS -- SPS7)",
	                                     "Data Service Name for Station Logo",
	                                     "Image File Name for Station Logo, double click on line to select file"};

	/**
	 * Each button stands for the program ID in its label. All eight share one ButtonGroup, so at
	 * most one is selected, and populateImageField reads them to decide which mapping gets the
	 * file.
	 */
	JRadioButton mps = new JRadioButton("ProgID 0");
	JRadioButton sps1 = new JRadioButton("ProgID 1");
	JRadioButton sps2 = new JRadioButton("ProgID 2");
	JRadioButton sps3 = new JRadioButton("ProgID 3");
	JRadioButton sps4 = new JRadioButton("ProgID 4");
	JRadioButton sps5 = new JRadioButton("ProgID 5");
	JRadioButton sps6 = new JRadioButton("ProgID 6");
	JRadioButton sps7 = new JRadioButton("ProgID 7");
	
	/**
	 * Size of the UDP receive buffer and of every receive array; it is at least the largest
	 * payload a UDP datagram can carry.
	 */
	private static final int JSTLOGO_RCVBUF_SZ = 65536;
	
	/**
	 * Static copies of StlogoApp's ports, refreshed each time a panel is constructed; the input
	 * port is bound for replies and the output port is where requests go.
	 */
	public static int udpInPort = 0;
	public static int udpOutPort = 0;
	public static double importerVersion = 4.46;
	
	/**
	 * Both sockets are created anew for every UDP request and closed after it.
	 */
	protected DatagramSocket udpInSock = null;
	protected DatagramSocket udpOutSock = null;
	
	public JLabel respWindow = new JLabel(" Response Window");
	
	public JTextArea responseArea;
	
	public JScrollPane scrollingResponsePane;
	
	public JLabel imageWindow = new JLabel(" Station Logo Image ");
	
	/**
	 * Holds the listener most recently attached to the current table; updateTable replaces it
	 * together with the table.
	 */
	public ListSelectionListener tableListener = null;
	
	/**
	 * Copies credentials, ports and the importer version from the parent app, then lays out the
	 * panel on a GridBag grid: Open and the file label in row 0, program radio buttons and Committ
	 * in row 4, the table from row 6 with Send beside it, and the response area and logo preview
	 * from row 19.
	 */
	public StlogoPanel(JFrame frameParent, StlogoApp parentApp)
	{
		super(new GridLayout(1,0));
		
		this.frameParent = frameParent;
		this.parentApp = parentApp;
		
		username = parentApp.username;
		password = parentApp.password;
		importerTcpName = parentApp.importerTcpName;
		fpFileName = parentApp.fpFileName;
		
		udpInPort = StlogoApp.udpInPort;
		udpOutPort = StlogoApp.udpOutPort;
		importerVersion = StlogoApp.importerVersion;
		dataTcp.setVersion(importerVersion);
		
		logger.info("importer version at least --> " + importerVersion);
		
		GridBagLayout gbl = new GridBagLayout();
		@SuppressWarnings("unused")
		GridBagConstraints gbc = new GridBagConstraints();
		// Replaces the GridLayout passed to super, so the grid constraints given to the add calls
		// below take effect.
		this.setLayout(gbl);
		
		displayInfo =  new DisplayInfoModel();
		
		//start grid zero row number one
		
		this.add(openButton, new GBC(0,0,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		this.add(fileNameLabel,  new GBC(1,0,8,1).setAnchor(GBC.CENTER).setWeight(100,100));
		
		this.add(sep1, new GBC(0,1,10,1).setWeight(100, 100));
		
		this.add(sep2, new GBC(0,2,10,1).setAnchor(GBC.CENTER).setFill(GBC.HORIZONTAL).setWeight(100, 100));
		
		// set up the file chooser component
		fc = new JFileChooser("..//data");
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		// set up the Open button
		openButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				int returnVal = fc.showOpenDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					// The path is the chooser's directory plus a separator plus the file's name,
					// for example a directory of /data and a file logo.png give /data/logo.png.
					String filePath = fc.getCurrentDirectory().getPath();
					File F = fc.getSelectedFile();
					String fileName = fc.getName(F);
					fpFileName = filePath + File.separator + fileName;
					logger.info("open --> " + fpFileName);
					syncCommandFile(fpFileName);
				} 
			} 
		}); // end actionListener
		
		this.add(mps, new GBC(0,4,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		// radio button group selecting the program ID
		ButtonGroup audioAvailableGroup = new ButtonGroup();
		mps.setSelected(false);
		audioAvailableGroup.add(mps);
		this.add(sps1, new GBC(1,4,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		sps1.setSelected(false);
		audioAvailableGroup.add(sps1);
		this.add(sps2, new GBC(2,4,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		sps2.setSelected(false);
		audioAvailableGroup.add(sps2);
		this.add(sps3, new GBC(3,4,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		sps3.setSelected(false);
		audioAvailableGroup.add(sps3);
		this.add(sps4, new GBC(4,4,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		sps4.setSelected(false);
		audioAvailableGroup.add(sps4);
		this.add(sps5, new GBC(5,4,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		sps5.setSelected(false);
		audioAvailableGroup.add(sps5);
		this.add(sps6, new GBC(6,4,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		sps6.setSelected(false);
		audioAvailableGroup.add(sps6);
		this.add(sps7, new GBC(7,4,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		sps7.setSelected(false);
		audioAvailableGroup.add(sps7);
		this.add(committButton, new GBC(9,4,1,1).setAnchor(GBC.WEST).setWeight(100,100));

		// Committ copies the current fpFileName into the mapping of the selected program ID and
		// refreshes that row.
		committButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				populateImageField();
			}
		});

		// set up the JTable controller
		table = new JTable(displayInfo)
		{
			public static final long serialVersionUID = 42L; 
			
			// Implement table cell tool tips.           
			public String getToolTipText(MouseEvent e)
			{
				String tip = null;
				java.awt.Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				int realColumnIndex = convertColumnIndexToModel(colIndex);

				tip = super.getToolTipText(e);
				
				return tip;
			}

			// Implement table header tool tips.
			protected JTableHeader createDefaultTableHeader()
			{
				// The view column under the mouse is converted to its model index, so dragged
				// columns still show the tip for their own data.
				return new JTableHeader(columnModel)
				{
					public static final long serialVersionUID = 42L; 
					public String getToolTipText(MouseEvent e)
					{
						String tip = null;
						java.awt.Point p = e.getPoint();
						int index = columnModel.getColumnIndexAtX(p.x);
						if (index < 0)
							return null;
						int realIndex = columnModel.getColumn(index).getModelIndex();
						return realIndex < columnToolTips.length ? columnToolTips[realIndex] : null;
					} //end getToolTipText()
				};    //end header, tooltip
			} //end createDefaultTableHeader()
		};
		// Create the scroll pane and add the table to it.
		panelH = (int) (parentApp.CTRL_HEIGHT*0.25f);
		panelW = (int) (parentApp.CTRL_WIDTH*0.85f);
		table.setFillsViewportHeight(true);
		table.setPreferredScrollableViewportSize(new Dimension(panelW, panelH));
		// With auto-resize off, the preferred widths set below are the widths shown, and a wider
		// table scrolls sideways.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Columns 0 and 4 keep their fitted width, 1 and 2 get 1.2 times theirs, and column 3
		// takes what is left of panelW. With panelW 850 and fitted widths 50, 100, 100 and 50,
		// column 1 and 2 become 120 each and the file column 850-50-120-120-50 = 510.
		TableColumn col = table.getColumnModel().getColumn(0);
		col.sizeWidthToFit();
		int col0 = col.getWidth(); 
		col.setPreferredWidth(col0);
		col = table.getColumnModel().getColumn(1);
		col.sizeWidthToFit();
		int col1 = (int) (col.getWidth()*1.2);
		col.setPreferredWidth(col1);
		col = table.getColumnModel().getColumn(2);
		col.sizeWidthToFit();
		int col2 = (int) (col.getWidth()*1.2);
		col.setPreferredWidth(col2);
		col = table.getColumnModel().getColumn(4);
		col.sizeWidthToFit();
		int col4 = col.getWidth(); 
		col = table.getColumnModel().getColumn(3);
		col.setPreferredWidth(panelW -col0 - col1 - col2 - col4);
		// enable single cell selection
		table.setCellSelectionEnabled(true);
		 // get the list selection model currently in use
		ListSelectionModel cellSelectionModel = table.getSelectionModel();		
		// set mode to only allow one selection at a time
		cellSelectionModel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		
		// Shows the preview for the newly selected row; a cleared selection reports -1 and is
		// skipped.
		table.getSelectionModel().addListSelectionListener(tableListener = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
                if (table.getSelectedRow() != -1)
                {
            		refreshImage(table.getSelectedRow());
                }
			} 
		});
		
		// A double-click in the file column chooses an image for that row; a single click in the
		// Enable column flips its send flag. The first click of a double-click arrives with a
		// count of 1, so a double-click on Enable flips it once, not twice.
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					if ((table.getSelectedRow() != -1) && table.getSelectedColumn() == 3)
					{
						int selRow = table.getSelectedRow();
						int returnVal = fc.showOpenDialog(null);
						if (returnVal == JFileChooser.APPROVE_OPTION)
						{
							String filePath = fc.getCurrentDirectory().getPath();
							File F = fc.getSelectedFile();
							String fileName = fc.getName(F);
							fpFileName = filePath + File.separator + fileName;
							syncCommandFile(fpFileName);
							populateImageFieldFromTable(table.getSelectedRow());
							// With toggle set and extend clear, this flips the selection state of
							// the file cell in the row that was double-clicked.
							table.changeSelection(selRow, 3, true, false);
						} 
					} 
				} 
				else
				if ((table.getSelectedRow() != -1) && table.getSelectedColumn() == 4)
				{
					int setRow = table.getSelectedRow();
                    // The Enable column is not editable through the model, so this toggle is the
                    // only way its checkbox changes.
                    displayInfo.setSend(setRow, 4);
				} 
			} 
		});

		// Add the scroll pane to this panel.
		scrollPane1 = new JScrollPane(table);
		sw = (int) scrollPane1.getVerticalScrollBar().getMaximumSize().getWidth();
		this.add(scrollPane1, new GBC(0,6,9,9).setAnchor(GBC.CENTER).setWeight(100, 100));
		scrollPane1.setForeground(java.awt.Color.black);
		
		this.add(sendButton, new GBC(9,7,1,1).setAnchor(GBC.WEST).setWeight(100, 100));
		
		// For each station-logo mapping, sends one request per row that has the same program ID,
		// has Enable set and has a file name other than null or "NULL" in any case. Each request
		// blocks this listener until a reply or timeout: up to 10 s over UDP, about 2.2 s over
		// TCP.
		sendButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				MapObj map = null;
		
				for (int i =0; i < mapQ.size(); i++)
				{
					map = mapQ.get(i);
					if (map != null)
					{
						if (map.getMimeType().lastIndexOf(TYPE_ASYNC_STR) != -1)
						{
							for (int j=0; j < displayInfo.getRowCount(); j++)
							{
								if ((map.getProgId() == displayInfo.getProgId(j)) && 
									displayInfo.getSend(j) && 
									(map.getImageFileName() != null) && 
									(map.getImageFileName().compareToIgnoreCase("NULL") != 0))
								{
									// The request carries the mapping's data service name and
									// image file name, not the row's, so both come from mapQ.
									String Response = sendRequestRcvResponse(map.getDataServiceName(), map.getImageFileName());
									
									if (Response != null)
									{	
										responseArea.append(Response);
										responseArea.append("\n");
										responseArea.append("\n");
										repaint();
									}
									else
									{	
										responseArea.append("NULL MESSAGE SEE LOG FILE");
										responseArea.append("\n");
										responseArea.append("\n");
										repaint();
									}
								}
							}
						}
					}
					else
					{
						// A null entry ends the whole scan, so later mappings are not sent.
						logger.error("map is null, breaking");
						break;
					}
				}
			}
		});
		
		this.add(sep3, new GBC(0,16,10,1).setWeight(100, 100));
		this.add(sep4, new GBC(0,17,10,1).setAnchor(GBC.CENTER).setFill(GBC.HORIZONTAL).setWeight(100, 100));
		// the response window
		respWindow.setForeground(Color.black);
		this.add(respWindow, new GBC(0,19,5,1).setAnchor(GBC.WEST).setWeight(100, 100));
		
		// Ten rows by eighty columns is only the preferred size; the scroll pane adds bars when
		// replies grow past it.
		responseArea = new JTextArea(10, 80);
		responseArea.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		responseArea.setFont(new Font("monospaced", Font.PLAIN, 11));
		
		scrollingResponsePane = new JScrollPane(responseArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		this.add(scrollingResponsePane, new GBC(0,20,5,10).setAnchor(GBC.WEST).setWeight(100, 100));
		scrollingResponsePane.requestFocusInWindow();
		responseArea.setLineWrap(true);
		responseArea.setWrapStyleWord(true);
		
		// the image window
		this.add(imageWindow, new GBC(5,19,5,1).setAnchor(GBC.EAST).setWeight(100, 100));
		
		// The preview is a 200 by 200 drawing component whose image refreshImage replaces on each
		// row selection.
		jLogo = new ImageDrawComp(200,200);
		jLogo.setVisible(true);

		this.add(jLogo, new GBC(5,20,5,10).setAnchor(GBC.EAST).setWeight(100, 100));
			
	} 
	/**
	 * Builds a new JTable over the same displayInfo with the same sizing, tooltips, selection and
	 * mouse handling as the constructor, storing it in table and its listener in tableListener.
	 * The new scroll pane is added at grid row 6 spanning eight columns.
	 */
	public void updateTable()
	{
		// set up the JTable controller
		table = new JTable(displayInfo)
		{
			public static final long serialVersionUID = 42L; 
			
			// Implement table cell tool tips.           
			public String getToolTipText(MouseEvent e)
			{
				String tip = null;
				java.awt.Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				int realColumnIndex = convertColumnIndexToModel(colIndex);

				tip = super.getToolTipText(e);
				
				return tip;
			}

			// Implement table header tool tips.
			protected JTableHeader createDefaultTableHeader()
			{
				return new JTableHeader(columnModel)
				{
					public static final long serialVersionUID = 42L; 
					public String getToolTipText(MouseEvent e)
					{
						String tip = null;
						java.awt.Point p = e.getPoint();
						int index = columnModel.getColumnIndexAtX(p.x);
						if (index < 0)
							return null;
						int realIndex = columnModel.getColumn(index).getModelIndex();
						return realIndex < columnToolTips.length ? columnToolTips[realIndex] : null;
					} //end getToolTipText()
				};    //end header, tooltip
			} //end createDefaultTableHeader()
		};
		// Create the scroll pane and add the table to it.
		panelH = (int) (parentApp.CTRL_HEIGHT*0.25f);
		panelW = (int) (parentApp.CTRL_WIDTH*0.85f);
		table.setFillsViewportHeight(true);
		table.setPreferredScrollableViewportSize(new Dimension(panelW, panelH));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableColumn col = table.getColumnModel().getColumn(0);
		col.sizeWidthToFit();
		int col0 = col.getWidth(); 
		col.setPreferredWidth(col0);
		col = table.getColumnModel().getColumn(1);
		col.sizeWidthToFit();
		int col1 = (int) (col.getWidth()*1.2);
		col.setPreferredWidth(col1);
		col = table.getColumnModel().getColumn(2);
		col.sizeWidthToFit();
		int col2 = (int) (col.getWidth()*1.2);
		col.setPreferredWidth(col2);
		col = table.getColumnModel().getColumn(4);
		col.sizeWidthToFit();
		int col4 = col.getWidth(); 
		col = table.getColumnModel().getColumn(3);
		col.setPreferredWidth(panelW -col0 - col1 - col2 - col4);
		// enable single cell selection
		table.setCellSelectionEnabled(true);
		 // get the list selection model currently in use
		ListSelectionModel cellSelectionModel = table.getSelectionModel();		
		// set mode to only allow one selection at a time
		cellSelectionModel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		table.getSelectionModel().addListSelectionListener(tableListener = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
                if (table.getSelectedRow() != -1)
                {
            		refreshImage(table.getSelectedRow());
                }
			} 
		});
		
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					if ((table.getSelectedRow() != -1) && table.getSelectedColumn() == 3)
					{
						int selRow = table.getSelectedRow();
						int returnVal = fc.showOpenDialog(null);
						if (returnVal == JFileChooser.APPROVE_OPTION)
						{
							String filePath = fc.getCurrentDirectory().getPath();
							File F = fc.getSelectedFile();
							String fileName = fc.getName(F);
							fpFileName = filePath + File.separator + fileName;
							syncCommandFile(fpFileName);
							populateImageFieldFromTable(table.getSelectedRow());
							table.changeSelection(selRow, 3, true, false);
						} 
					} 
				} 
				else
				if ((table.getSelectedRow() != -1) && table.getSelectedColumn() == 4)
				{
					int setRow = table.getSelectedRow();
                    displayInfo.setSend(setRow, 4);
				} 
			} 
		});

		// Add the scroll pane to this panel.
		scrollPane1 = new JScrollPane(table);
		sw = (int) scrollPane1.getVerticalScrollBar().getMaximumSize().getWidth();
		this.add(scrollPane1, new GBC(0,6,8,9).setAnchor(GBC.CENTER).setWeight(100, 100));
		scrollPane1.setForeground(java.awt.Color.black);
	}
	
	/**
	 * Loads the selected row's image file into the preview. A file name of "NULL" in any case
	 * loads the default logo, using the Windows path when the parent's your_os contains "win". Any
	 * read error is logged and the preview keeps its last image.
	 */
	public void refreshImage(int selRow)
	{
		if (selRow > displayInfo.getRowCount() - 1)
        {
			// fake out the cause of this is a precondition where the table entries are removed and 
			// the fake null selection action event occurs which if not check causes an array overrun because the true size of the table 
			// after remove is empty (less than zero number of records) but the action event thinks its one less (0) 
			// for selection number of records
			return;
        }
		// getValueAt returns "" instead of throwing for a missing row, so this cast always gets a
		// String.
		String fileName = (String) displayInfo.getValueAt(selRow, 3);
		if ((fileName.compareToIgnoreCase("NULL") != 0) && (fileName != null))
		{
			try
			{            
				inputImage = ImageIO.read(new File(fileName));
				jLogo.updateImage(inputImage);
			}
			catch (Exception e)
			{
				logger.error("error with HD Radio logo file read");
			}
		}
		else
		{
			try
			{            
				if (parentApp.your_os.indexOf("win") >= 0)
					inputImage = ImageIO.read(new File(StlogoApp.logoStrWin));
				else
					inputImage = ImageIO.read(new File(StlogoApp.logoStr));
					
				jLogo.updateImage(inputImage);
			}
			catch (Exception e)
			{
				logger.error("error with HD Radio logo file read");
			}
		}
	}
	
	/**
	 * Copies fpFileName into the first station-logo mapping whose program ID equals the given
	 * row's, then replaces that row so the table shows the new file.
	 */
	public void populateImageFieldFromTable(int selRow)
	{
		DisplayRecord dr = null;
		MapObj map = null;
		// getProgId returns -1 when the row has no record, which the check below treats as an
		// error and stops.
		int progIdFromTable = displayInfo.getProgId(selRow);
		
		if (progIdFromTable < 0)
		{
			logger.error(" program ID error, is set to " + progIdFromTable);
			return;
		}
		
		if (mapQ == null)
		{
			logger.error("mapQ is null, breaking");
			return;
		}
		
		for (int i =0; i < mapQ.size(); i++)
		{
			map = mapQ.get(i);
			if (map != null)
			{
				if (map.getMimeType().lastIndexOf(TYPE_ASYNC_STR) != -1)
				{
					if (map.getProgId() == progIdFromTable)
					{
						// Only the first matching mapping is changed because of the break; a
						// second mapping with the same program ID keeps its old file.
						map.setImageFileName(fpFileName);
						updateTable(map);
						break;
					}
				}
			}
			else
			{
				logger.error("map is null, breaking");
				return;
			}
		}
		return;
	}

	/**
	 * Same update as populateImageFieldFromTable, but the program ID comes from the selected radio
	 * button. With ProgID 3 selected, the first station-logo mapping with program ID 3 gets
	 * fpFileName; with no button selected nothing changes.
	 */
	public void populateImageField()
	{
		DisplayRecord dr = null;
		MapObj map = null;
		
		if (mapQ == null)
		{
			logger.error("mapQ is null, breaking");
			return;
		}
		
		for (int i =0; i < mapQ.size(); i++)
		{
			map = mapQ.get(i);
			if (map != null)
			{
				if (map.getMimeType().lastIndexOf(TYPE_ASYNC_STR) != -1)
				{
					if ((map.getProgId() == 0) && mps.isSelected())
					{
						map.setImageFileName(fpFileName);
						updateTable(map);
						break;
					}
					else if ((map.getProgId() == 1) && sps1.isSelected())
					{
						map.setImageFileName(fpFileName);
						updateTable(map);
						break;
					}
					else if ((map.getProgId() == 2) && sps2.isSelected())
					{
						map.setImageFileName(fpFileName);
						updateTable(map);
						break;
					}
					else if ((map.getProgId() == 3) && sps3.isSelected())
					{
						map.setImageFileName(fpFileName);
						updateTable(map);
						break;
					}
					else if ((map.getProgId() == 4) && sps4.isSelected())
					{
						map.setImageFileName(fpFileName);
						updateTable(map);
						break;
					}
					else if ((map.getProgId() == 5) && sps5.isSelected())
					{
						map.setImageFileName(fpFileName);
						updateTable(map);
						break;
					}
					else if ((map.getProgId() == 6) && sps6.isSelected())
					{
						map.setImageFileName(fpFileName);
						updateTable(map);
						break;
					}
					else if ((map.getProgId() == 7) && sps7.isSelected())
					{
						map.setImageFileName(fpFileName);
						updateTable(map);
						break;
					}
				}
			}
			else
			{
				logger.error("map is null, breaking");
				return;
			}
		}
		return;
	}
	
	/**
	 * Builds a fresh record from the mapping and swaps it in for the row with the same program ID.
	 * A new record starts with send false, so changing a row's file clears its Enable box.
	 */
	public void updateTable(MapObj map)
	{
		DisplayRecord dr = null;
		
		dr = new DisplayRecord(map.getDataServiceName(), map.getAudioServiceName(), map.getImageFileName(), map.getProgId());
		displayInfo.substituteRecord(dr);
	
	}

	/**
	 * Rebuilds the table from mapQ: one row per station-logo mapping in list order, skipping
	 * mappings whose program ID is -1.
	 */
	public void initTable() 
	{
		DisplayRecord dr = null;
		MapObj map = null;
		
		if (mapQ == null)
		{
			logger.error("mapQ is null, breaking");
			return;
		}
		
		// Clearing first means repeated calls do not duplicate rows; if a null entry ends the
		// loop, only the rows added before it remain.
		displayInfo.clear();
	
		for (int i =0; i < mapQ.size(); i++)
		{
			map = mapQ.get(i);
			if (map != null)
			{
				if ((map.getMimeType().lastIndexOf(TYPE_ASYNC_STR)) != -1)
				{
					if (map.getProgId() != -1)
					{
						dr = new DisplayRecord(map.getDataServiceName(), map.getAudioServiceName(), map.getImageFileName(), map.getProgId());
						displayInfo.addRecord(dr);
					}
				}
			}
			else
			{
				logger.error("map is null, breaking");
				return;
			}
		}
		return;
	}

	/**
	 * Connects to the importer, logs in, fetches the audio program list and verifies the
	 * association file, which fills mapQ. Returns the disconnect result on success, the connect
	 * reply when it is not tcpOnStr, and null on any other failure, disconnecting first in every
	 * case after a connect.
	 */
	public String populateMap(String fpAssFileName) 
	{
		String ret = null;
		// One flag per program ID 0 to 7, handed to processGetAudioProgList.
		boolean audioEnabled[] = {false,false,false,false,false,false,false,false};

		try
		{
			ret = dataTcp.tcpConnect(parentApp.importerTcpName, parentApp.username, parentApp.password);
			if (ret == null)
			{
				logger.info("tcpConnect failed on connect/disconnect");
				return null;
			}
			else if (ret.compareToIgnoreCase(dataTcp.tcpOnStr) == 0)
			{
				logger.info("MP data TCP is Connected ");
			}
			else
			{
				return ret;
			}
		
			if (mpO.processMPDataClientLogin(dataTcp))
			{
				if (mpO.processGetAudioProgList(dataTcp, audioEnabled))
				{
					if (mpO.processServiceVerifyAndAssoc(fpAssFileName, mapQ, dataTcp))
					{
						ret = dataTcp.tcpDisconnect();
						return ret;
					}
					else
					{	
						logger.info(" MpClientXML file is NOT supported by current Importer Cfg");
						ret = dataTcp.tcpDisconnect();
						logger.info("MP data TCP is disconnected ");
						return null;
					}
				}
				else
				{
					logger.error(" error in get audio list");
					ret = dataTcp.tcpDisconnect();
					logger.info("MP data TCP is disconnected ");
					return null;
				}
			}
			else
			{
				logger.error(" error in MP client login ");
				ret = dataTcp.tcpDisconnect();
				logger.info("MP data TCP is disconnected ");
				return null;
			}
		}
		catch (Exception e0)
		{
			logger.error("populateMap  --> " + e0);
			ret = dataTcp.tcpDisconnect();
			return null;
		}
	}
	public void syncCommandFile(String fpFileName)
	{
		
		// Takes the last piece after backslashes, then the last piece after slashes, leaving the
		// bare file name: C:\data\logo.png gives logo.png, and /home/a/logo.png passes the first
		// split whole and gives logo.png from the second.
		StringTokenizer st = new StringTokenizer(fpFileName, "\\");
		String fn = null;
		
		while (st.hasMoreTokens())
		{
			fn = st.nextToken();
		} 
		
		// StringTokenizer treats each character of the delimiter string as a delimiter, so "//"
		// splits on single slashes.
		st = new StringTokenizer(fn, "//");
		fn = null;
		
		while (st.hasMoreTokens())
		{
			fn = st.nextToken();
		} 
		
		// The directory is everything before the first place the name occurs, for example /home/a/
		// for /home/a/logo.png.
		int index = fpFileName.indexOf(fn);
		String dir = fpFileName.substring(0, index);
		File directory = new File(dir);
		
		// point the file chooser at the file's directory
		fc.setCurrentDirectory(directory);
		
		// The label and the chooser's selection show only the bare name; the full path is kept in
		// parentApp.fpFileName.
		fileNameLabel.setText(STATION_LOGO_FILE_NAME_LABEL + fn);
		File f = new File(fn);
        fc.setSelectedFile(f);
        
        // The parameter shadows the field, so the panel's own fpFileName is set by the callers,
        // not here.
        parentApp.fpFileName = fpFileName;
	}
	
	/**
	 * Same steps and results as syncCommandFile for a path chosen from the table.
	 */
	public void syncCommandFileFromTable(String fpFileName)
	{
		
		StringTokenizer st = new StringTokenizer(fpFileName, "\\");
		String fn = null;
		
		while (st.hasMoreTokens())
		{
			fn = st.nextToken();
		} 
		
		st = new StringTokenizer(fn, "//");
		fn = null;
		
		while (st.hasMoreTokens())
		{
			fn = st.nextToken();
		} 
		
		int index = fpFileName.indexOf(fn);
		String dir = fpFileName.substring(0, index);
		File directory = new File(dir);
		
		// point the file chooser at the file's directory
		fc.setCurrentDirectory(directory);
		
		fileNameLabel.setText(STATION_LOGO_FILE_NAME_LABEL + fn);
		File f = new File(fn);
        fc.setSelectedFile(f);
        
        parentApp.fpFileName = fpFileName;
	}
	/**
	 * Climbs from this panel's parent to the top-level container and validates it, so layout
	 * changes anywhere in the window are recomputed.
	 */
	public void validateAll()
	{
		Container c = getParent();
		while (c.getParent() != null)
			c = c.getParent();
		c.validate();
	} 
	
	/**
	 * After the default update, the parent frame and this panel are validated so the layout
	 * follows any components added since the last pass.
	 */
	public void update(Graphics g)
	{
		super.update(g); 
		frameParent.validate();
		validate();
	} 
	
	public void paint(Graphics g)
	{
		super.paint(g); 
	} 
	
	/**
	 * Serializes an Async Send request for one data service and image file into XML bytes: an
	 * HDRadio-Envelope holding an MSAC-Request holding a Msg-Info element with msgType,
	 * dataServiceName and fileName attributes. Returns null and logs if writing fails.
	 */
	public byte[] createResponse(String dataServiceName, String imgFileName)
	{
		byte[] dataOut = null;
		
		try 
		{
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
	
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			XMLStreamWriter writer = factory.createXMLStreamWriter(buffer);
			
			writer.writeStartDocument();
			writer.writeStartElement("HDRadio-Envelope");
			writer.writeStartElement("MSAC-Request");
			writer.writeStartElement("Msg-Info");
			writer.writeAttribute("msgType", "Async Send");
			writer.writeAttribute("dataServiceName", dataServiceName);
			writer.writeAttribute("fileName", imgFileName);
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndDocument();
			// Flushing pushes the buffered XML into the byte stream before it is copied; closing a
			// StAX writer leaves the underlying stream open, so the buffer is closed separately.
			writer.flush();
			writer.close();
			
			dataOut = buffer.toByteArray();
			buffer.close();
		}
		catch (Exception e)
		{
			logger.error("Create Async Send Request error --> " + e);
		}
		
		return dataOut;
		
	} // end createResponse()
	
	/**
	 * Sends one request built by createResponse and returns the reply text trimmed, or null when
	 * none arrives. The parent's protocolUdp flag chooses UDP to udpOutPort with replies on
	 * udpInPort, or TCP to StlogoApp.tcpListenPort, always on 127.0.0.1.
	 */
	public String sendRequestRcvResponse(String dataServiceName, String imgFileName)
	{
		String response = null;
		byte[] tByte = null;
        int pktLen = 1;
        DatagramPacket packet = null;
		int recvMsgSize = 0;
		InputStream in = null;
		OutputStream out = null;
		int count = 0;
		boolean done = false;
		Socket socket = null;
		
		byte[] outputRequest = createResponse(dataServiceName, imgFileName);
		
		if (parentApp.protocolUdp) 
		{
			try
			{	
				// open the response socket before sending, so a prompt reply is not lost
	            udpInSock = new DatagramSocket(udpInPort);
	            // A reply must arrive within 10000 ms or the receive throws
	            // SocketTimeoutException.
	            udpInSock.setSoTimeout(10000);
	            udpInSock.setReuseAddress(true);
	            udpInSock.setReceiveBufferSize(JSTLOGO_RCVBUF_SZ);

				// send the request via UDP
				DatagramPacket cmdPacket = new DatagramPacket(outputRequest, outputRequest.length);
				udpOutSock = new DatagramSocket();
				//setup addr and port
				cmdPacket.setPort(udpOutPort);
				InetAddress jstlogoAppAdd = InetAddress.getByName("127.0.0.1");
	            cmdPacket.setAddress(jstlogoAppAdd);
				logger.info("jstlogoApp sending pkt size " + outputRequest.length + " to " + cmdPacket.getAddress() + "::" + cmdPacket.getPort());				
				udpOutSock.send(cmdPacket);	
				udpOutSock.close();

				// get the response via UDP
	            tByte = new byte[JSTLOGO_RCVBUF_SZ];
	            // The packet is backed by the full 65536-byte array, so the text built from
	            // getData below includes the unused zero bytes.
	            packet = new DatagramPacket(tByte, tByte.length);	
	            udpInSock.receive(packet);
	            logger.info("received a pkt of size " + packet.getLength());
	            udpInSock.close();
			}
			catch(SocketTimeoutException se)
			{
				packet = null;
				logger.info("jstlogoApp receive timeout");
				udpInSock.close();
			}
			catch (Exception e)
			{
				logger.error("error in sendRequestRcvResponse " + e);
				if (udpInSock != null)
					udpInSock.close();
			}
			// After a timeout the packet is null and the method returns null.
			if (packet != null)
			{
				// trim removes every leading and trailing character at or below a space, which
				// includes the zero bytes left after the datagram's data.
				if (packet.getLength() > 0)
					response = new String(packet.getData());
			}
			
			try
			{
				// clean out the UDP socket
	            udpInSock = new DatagramSocket(udpInPort);
	            udpInSock.setReuseAddress(true);
	            udpInSock.setReceiveBufferSize(JSTLOGO_RCVBUF_SZ);
	            // A 1 ms timeout turns the loop below into a drain: each stray datagram already
	            // queued on the port is read and logged, and the first wait that finds nothing
	            // throws the timeout that closes the socket.
	            udpInSock.setSoTimeout(1);
	            packet = new DatagramPacket(tByte, tByte.length);	
	            pktLen = 1;
	            
	            while (pktLen > 0)
	            {
	            	udpInSock.receive(packet);
	            	pktLen = packet.getLength();
	            	if (pktLen > 0)
	            		logger.error(" Clean Out UDP Socket in port " + udpInPort + " pktLen ->" + pktLen);      	
	            }	
	            udpInSock.close();
			}
			catch(SocketTimeoutException se)
			{
				udpInSock.close();
			}
			catch (Exception e)
			{
				logger.error("error cleaning up udp in sendRequestRcvResponse " + e);
			}
			// The reply text is decoded with the platform default charset.
			return (response != null) ? response.trim() : null;
	    }
		else // use TCP
		{
			try
			{
				// The TCP path opens a new connection for each request and closes it after one
				// reply or on giving up.
				socket = new Socket("127.0.0.1", StlogoApp.tcpListenPort);
	
				in = socket.getInputStream();
				out = socket.getOutputStream();
	
				out.write(outputRequest);
				
	        	while(!done)
	        	{
					// Polls every 200 ms. Ten empty polls pass, the eleventh sets done, and one
					// last sleep follows, so it gives up after about 11 x 200 = 2200 ms.
					if (in.available() > 0)
					{
						tByte = new byte[JSTLOGO_RCVBUF_SZ];
						recvMsgSize = in.read(tByte);
						// The reply is whatever one read returns, up to 65536 bytes, decoded with
						// the platform default charset.
						response = new String(tByte, 0, recvMsgSize);
						in.close();
						out.close();
						socket.close();
						logger.debug("BREAKING TCP CONNECTION !!!!");
						return response.trim();
					}
					else
					{
						count++;
						if (count > 10)
						{
							done = true;
							logger.info("DID NOT GET RESPONSE FROM MSAC");
							in.close();
							out.close();
							socket.close();
							in = null;
							out = null;
							socket = null;
						}
					}
	
					// poll for the response every 200 ms
					Thread.sleep(200); 
	        	}	
	        	// Reached only after the polling gives up with no data.
	        	return null;	
			}
			catch (Exception e)
			{
				logger.info(" tcp error in stlogo " + e);
				return null;
			}
		}		
	}
	
	/**
	 * Table model over a Vector of DisplayRecord with five columns: ProgID, AudioService,
	 * DataService, ImageFile and Enable. numRows and nextEmptyRow track filled rows; the reported
	 * row count never drops below one, so an empty model still shows one blank row whose cells
	 * read as "".
	 */
	class DisplayInfoModel extends AbstractTableModel
	{
		public static final long serialVersionUID = 42L; 
		
		static final  int NUM_COLUMNS = 5;
		/**
		 * The row count reported while the model is empty.
		 */
		static final  int START_NUM_ROWS = 1;
		/**
		 * Index the next added record takes, equal to the number of records held.
		 */
		protected int nextEmptyRow = 0;
		protected int numRows = 0;
		
		public static final String dataServiceName = "DataService";
		public static final String audioServiceName = "AudioService";
		public static final String imageFileName = "ImageFile";
		public static final String progIdName = "ProgID";
		public static final String enableName = "Enable";
		
		protected Vector<DisplayRecord> data = null;
		
		public DisplayInfoModel()
		{
			data = new Vector<DisplayRecord>();
		}
		
		public String getColumnName(int column) 
		{
			switch (column)
			{
				case 0:
					return progIdName;
				case 1:
					return audioServiceName;
				case 2:
					return dataServiceName;
				case 3:
					return imageFileName;
				case 4:
					return enableName;
			}
			
			return "";
		}
		
		public synchronized int getColumnCount() 
		{
			return NUM_COLUMNS; 
		}
		
		/**
		 * Returns numRows with a floor of START_NUM_ROWS, so callers looping to this count see one
		 * row even when no record exists.
		 */
		public synchronized int getRowCount() 
		{ 
			if (numRows < START_NUM_ROWS)
				return START_NUM_ROWS;
			else
				return numRows;
		}
		
		/**
		 * Any missing row or null name makes the lookup throw, and the catch turns that into "".
		 * Column 0 returns a boxed Integer and column 4 a Boolean.
		 */
		public synchronized Object getValueAt(int row, int column) 
		{
			try
			{
				DisplayRecord p = data.elementAt(row);
				
				switch (column)
				{
					case 0:
						return (p.getProgId());
					case 1:
						return  (new String(p.getAudioServiceName()));
					case 2:
						return (new String(p.getDataServiceName()));
					case 3:
						return (new String(p.getImageFileName()));
					case 4:
						return p.getSend();
				}  
					
				return "";
			}
			catch (Exception e)
			{
				return "";
			}
		} 
		/**
		 * Returns -1 for a row that has no record, which callers treat as no program ID.
		 */
		public synchronized int getProgId(int row) 
		{
			try
			{
				DisplayRecord p = data.elementAt(row);
				return (p.getProgId());
			}
			catch (Exception e)
			{
				return -1;
			}
		}
		
		/**
		 * Replaces the first record with the same program ID in place, so row order is kept, and
		 * notifies the table for that row.
		 */
		public synchronized void substituteRecord(DisplayRecord displayRec)
		{
			DisplayRecord p = null;
			
			for (int i = 0; i< this.getRowCount(); i++)
			{
				p = data.elementAt(i);
				if (displayRec.getProgId() == p.getProgId())
				{
					data.remove(i);
					data.add(i, displayRec);
					fireTableRowsUpdated(i, i);
					break;
				}
			}
		}
		
		/**
		 * Appends at nextEmptyRow. After clear, numRows is 1 and nextEmptyRow 0: the first add
		 * keeps numRows at 1 and uses index 0, the second raises numRows to 2 and uses index 1, so
		 * numRows matches the record count once it reaches one.
		 */
		public synchronized void addRecord(DisplayRecord displayRec)
		{
			int index = 0;
			if (numRows <= nextEmptyRow)
			{
				numRows++;
			}
			index = nextEmptyRow;
			data.addElement(displayRec);
			nextEmptyRow++;
			fireTableRowsInserted(index, index);
		}
		
		/**
		 * Removes all records and goes back to the single blank row. Rows 1 to oldNumRows-1 are
		 * reported deleted, for example rows 1 and 2 when three were shown, and row 0 is reported
		 * updated.
		 */
		public synchronized void clear() 
		{
			int oldNumRows = numRows;
			numRows = START_NUM_ROWS;
			data.removeAllElements();
			nextEmptyRow = 0;
			if (oldNumRows > START_NUM_ROWS) 
			{
			  fireTableRowsDeleted(START_NUM_ROWS, oldNumRows - START_NUM_ROWS);
			}
			fireTableRowsUpdated(0, 0);
		}
		
		/**
		 * The class is taken from row 0's value: Boolean for Enable, which JTable draws as a
		 * checkbox, and String for every column while the model is empty.
		 */
		public Class<?> getColumnClass(int c) 
		{
			return getValueAt(0, c).getClass();
		} 
		
		/**
		 * Flips the send flag only for column 4 and fires a cell update so the checkbox repaints.
		 */
		public void setSend(int row, int col)
		{
			DisplayRecord p = data.elementAt(row);
	
			if (col == 4)
			{
				if (p.getSend())
					p.setSend(false);
				else
					p.setSend(true);
				
				fireTableCellUpdated(row, col);
			}
		}
		
		public boolean getSend(int row)
		{
			DisplayRecord p = data.elementAt(row);
			return p.getSend();
		}
	}
	
	/**
	 * One table row: the service names, image file name and program ID copied from a mapping, plus
	 * the Enable flag that Send reads.
	 */
	class DisplayRecord 
	{
		public static final long serialVersionUID = 42L; 
		
		private String dataServiceName = null;
		private String audioServiceName = null;
		private String imageFileName = null;
		private int progId = 0;
		/**
		 * Starts false and changes only through setSend, so a new record is never enabled for
		 * sending.
		 */
		private boolean send = false;
		
		public DisplayRecord(String dataServiceName, String audioServiceName, String imageFileName, int progId)
		{
			this.dataServiceName = dataServiceName;
			this.audioServiceName = audioServiceName;
			this.imageFileName = imageFileName;
			this.progId = progId;
			this.send = false;
		}
		
		public String getDataServiceName()
		{
			return dataServiceName;
		}
		public String getAudioServiceName()
		{
			return audioServiceName;
		}
		
		public String getImageFileName()
		{
			return imageFileName;
		}
		
		public int getProgId()
		{
			return progId;
		}
		
		public boolean getSend()
		{
			return send;
		}
		
		public void setSend(boolean send)
		{
			this.send = send;
		}
	}
}
