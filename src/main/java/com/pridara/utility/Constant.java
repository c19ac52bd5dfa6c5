/*
 * Holds the app's shared fixed values as static fields of one class. These include default paging
 * and view-type strings, a login result enum with numeric codes, a splash delay, and a long set of
 * string names grouped by the inline comments (request, response, order, login, device and so on),
 * plus a few label texts. Nothing here is worked out at run time except that constant_type copies
 * another constant. Several values repeat, or differ only by letter case, so callers must pick the
 * exact field they mean.
 */
package com.pridara.utility;

public class Constant {

	public static final String SENDER_ID = "YOUR_SENDER_ID";
	public final static int PLAY_SERVICE_RESOLUTION_REQUEST = 9000;
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	public static final  String PROPERTY_APP_VERSION = "appVersion";
	public static final String API_KEY = "YOUR_API_KEY";
	public static final int constant_dealer_id = 1;
	public static final int constant_id = 0;
	/**
	 * Together with constant_page_no below, this gives default paging of 10 items per page,
	 * starting at page number 1.
	 */
	public static final int constant_page_size = 10;// Set Page Size
	public static final int constant_page_no = 1;
	public static final String constant_filters = "";
	public static final String constant_type_dashboard = "dashboard";
	public static final String constant_type_detail = "details";
	/**
	 * Holds the same text as MM_sharedCatalogue further down, so either field yields
	 * "sharedCatalogue".
	 */
	public static final String constant_type_sharedCatalogue = "sharedCatalogue";
	public static final String constant_type_orderdetails = "orderdetails";
	/**
	 * Aliases constant_type_dashboard, so its value is "dashboard", and changing that field
	 * changes this one too.
	 */
	public static final String constant_type = constant_type_dashboard ;
	/**
	 * Same text as MM_orderlist further down; the two fields are separate but compare equal.
	 */
	public static final String constant_type_orderlist = "orderlist";
	public static final String constant_type_past = "past";
	public static final String constant_type_current = "current";
	public static final String constant_type_future = "future";
	
	/**
	 * Login outcomes, each carrying an explicit code instead of relying on its position. The codes
	 * are -1, 0 and 2 with no 1, so ordinal() and getID() differ: GotoHome has ordinal 0 but code
	 * -1.
	 */
	public  enum LoginMessageType {
		GotoHome(-1),EmailNotExists(0), PasswordNotCorrect(2);

		 // Member to store the message id
	    private int rMessageID;


	    // Enum constructor - cannot be public or protected
	    private LoginMessageType(int pCode)

	    {

	        // Stores the code once; nothing else assigns rMessageID, so each constant keeps the
	        // code given in its declaration.
	        rMessageID = pCode;

	    }


	    /**
	     * Returns the stored code, e.g. 2 for PasswordNotCorrect; nothing here maps a code back to
	     * its constant.
	     */
	    public int getID() {

	        return this.rMessageID;

	    }


	}
	
	/**
	 * Splash delay in milliseconds: 1800 means 1.8 seconds.
	 */
	public static final int MM_SplashTime = 1800;//millisecond
	
	public static final String MM_Data = "Data";

	//orderdetail view
	public static final String MM_orderDetails ="orderDetails";
	
	//search criteria
	public static final String MM_searchCriteria = "searchCriteria";
	
	//filters
	public static final String MM_Filters = "Filters";
	
	//geting response
	public static final String MM_Result = "Result"; 
	public static final String MM_success= "success";
	public static final String MM_QualityName = "QualityName";
	public static final String MM_imageDetails = "imageDetails";
	public static final String MM_TotalCount = "TotalCount";
	public static final String MM_orderlist ="orderlist";
	public static final String MM_GroupList = "GroupList";
	
	public static final String MM_CatalogueId = "CatalogueId";
	public static final String MM_ImagePath = "ImagePath";
	public static final String MM_LogoImagePath = "LogoImagePath";
	public static final String MM_Message = "Message";
	public static final String MM_IsCatalogueImage ="IsCatalogueImage";

	//order
	public static final String MM_order ="order";
	/**
	 * Differs from MM_order only in its first letter; string comparison is case-sensitive, so the
	 * two fields are not interchangeable.
	 */
	public static final String MM_Order ="Order"; 
	
	//catalogue
	public static final String MM_Catalogue ="Catalogue"; 
	

	//dealer id 
	public static final String MM_DealerId ="DealerId";

	public static final String MM_Id = "Id";
	
	public static final String MM_Name = "Name";
	
	public static final String MM_Type = "Type";
	
	public static final String MM_Price = "Price";
	
	//Notification
	public static final String MM_Dialog_msg = "Confirm this order of";
	
	public static final String MM_MsgFor = "MsgFor";
	
	public static final String MM_Title = "ARE YOU SURE?";
	
	/**
	 * Lowercase label texts; most have a similarly named field in the final order group, e.g.
	 * "transport" here versus "Transport" in MM_Transport, and the two are distinct strings.
	 */
	public static final String MM_Quantity_label = "quantity";
	public static final String MM_Transport_label = "transport";
	public static final String MM_Billno_label = "bill no.";
	public static final String MM_Billdate_label = "bill date";
	public static final String MM_LRno_label = "lr no.";
	public static final String MM_LRdate_label = "lr date";
	
	//authenticate 
	public static final String MM_AuthenticateUser = "AuthenticateUser";
	
	//DesignCode
	public static final String MM_DesignCode = "DesignCode";
	
	//for groupview
	public static final String MM_VideoURL = "VideoURL";
	
	//for edittext
	public static final String MM_OldPassword = "OldPassword";
	public static final String MM_NewPassword = "NewPassword";
	
	
	//INT Vairable
	public static final int MM_Default_Selected_item = -99;
	
	//for hashcode
	public static final String MM_SetQuantity = "SetQuantity";
	public static final String MM_StartPrice = "StartPrice";
	public static final String MM_EndPrice = "EndPrice";
	public static final String MM_OrderId = "OrderId";
	public static final String MM_OrderStatus = "OrderStatus";
	public static final String MM_OrderDate = "OrderDate";
	public static final String MM_Total_Item = "Total_Item";
	public static final String MM_TotalSarees = "TotalSarees";
	public static final String MM_Pending = "Pending";
	public static final String MM_Dispatched = "Dispatched";
	public static final String MM_IsActive = "IsActive";
	public static final String MM_IsPending = "IsPending";
	
	//query 
	public static final String MM_PageNumber = "PageNumber";
	public static final String MM_PageSize = "PageSize";
	public static final String MM_Dealer = "Dealer";
	
	//final order
	public static final String MM_ResultData ="ResultData";
	public static final String MM_ResultObject = "ResultObject";
	public static final String MM_DispatchedQuantity = "DispatchedQuantity";
	public static final String MM_Transport = "Transport";
	public static final String MM_Billno = "Billno";
	public static final String MM_Billdate = "Billdate";
	public static final String MM_LRno = "LRno";
	public static final String MM_LRdate = "LRdate";
	public static final String MM_Address = "Address";
	public static final String MM_MobileNumber = "MobileNumber";
	
	//login info
	public static final String MM_FirstName = "FirstName";
	public static final String MM_LastName = "LastName";
	public static final String MM_EmailID = "EmailID";
	/**
	 * A different string from MM_MobileNumber in the final order group; the two fields are not
	 * interchangeable.
	 */
	public static final String MM_ContactNumber = "ContactNumber";
	public static final String MM_Password = "Password";
	
	//device info
	public static final String MM_DeviceID = "DeviceID";
	public static final String MM_DeviceToken = "DeviceToken";
	public static final String MM_DeviceType = "DeviceType";
	/**
	 * Its text names the platform, where the fields just above read DeviceID, DeviceToken and
	 * DeviceType.
	 */
	public static final String MM_DeviceTypeName = "Android";
	
	//for update orderinformation
	public static final String MM_Comment= "Comment";
	
	//for get share url
	public static final String MM_ShareUrl = "ShareUrl";
	
	//for getSharedCatlogue
	public static final String MM_sharedCatalogue ="sharedCatalogue"; 
	
	//for change password
	public static final String MM_changePassword = "changePassword";
	
	//for get order
	public static final String MM_getOrder = "getOrder";
	
	//for catalog
	public static final String MM_catalog = "catalog";
	
	//catalogueList
	public static final String MM_catalogueList = "catalogueList";
	
	//for generate order client side
	public static final String MM_createOrder = "createOrder"; 
	
	//for dealer
	public static final String MM_DealerID = "DealerID";
	
	//database
	public static final String MM_USER_MAP = "user_map";
}
