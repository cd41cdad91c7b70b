/*
 * Builds one database session from a map of per-DAO configurations, creating 27 DAOs in a fixed
 * order of steps. For each DAO it clones the shared configuration and sets up that copy's identity
 * scope with the requested type. It then constructs the DAO around that copy and this session, and
 * registers the DAO under its entity class. Each DAO is built from a config that is already
 * initialised, so the steps must stay in this order. After construction the DAOs are read through
 * the getters, and clear() empties every config's identity scope, so later loads through this
 * session stop returning earlier cached objects.
 */
package net.prilenor.payload.data.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAO configurations and DAO instances for all entities and registers each DAO with its entity class.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration; each one carries the table metadata and the
     * identity scope its DAO uses, and those scopes are what clear() empties.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final DaoConfig customTemplateDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig companyDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig documentDaoConfig;
    private final DaoConfig fieldTicketDaoConfig;
    private final DaoConfig coordinateDaoConfig;
    private final DaoConfig workAssignmentDaoConfig;
    private final DaoConfig ticketDaoConfig;
    private final DaoConfig serviceRequestDaoConfig;
    private final DaoConfig destinationDaoConfig;
    private final DaoConfig alertDaoConfig;
    private final DaoConfig logoDaoConfig;
    private final DaoConfig serviceTypeDaoConfig;
    private final DaoConfig rateDaoConfig;
    private final DaoConfig rateEventTypeDaoConfig;
    private final DaoConfig ticketCompanyDaoConfig;
    private final DaoConfig vehicleDaoConfig;
    private final DaoConfig fieldTicketTrailerAssociationDaoConfig;
    private final DaoConfig wasteCodeDaoConfig;
    private final DaoConfig approverUserDaoConfig;
    private final DaoConfig fieldTicketApprovalDaoConfig;
    private final DaoConfig fieldTicketLineItemDaoConfig;
    private final DaoConfig userPreferencesDaoConfig;
    private final DaoConfig fieldTicketRecipientDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and kept for the life of the session;
     * each DAO was handed this session as its owner.
     */
    private final UserDao userDao;
    private final OrderDao orderDao;
    private final CustomTemplateDao customTemplateDao;
    private final LocationDao locationDao;
    private final CompanyDao companyDao;
    private final EventDao eventDao;
    private final DocumentDao documentDao;
    private final FieldTicketDao fieldTicketDao;
    private final CoordinateDao coordinateDao;
    private final WorkAssignmentDao workAssignmentDao;
    private final TicketDao ticketDao;
    private final ServiceRequestDao serviceRequestDao;
    private final DestinationDao destinationDao;
    private final AlertDao alertDao;
    private final LogoDao logoDao;
    private final ServiceTypeDao serviceTypeDao;
    private final RateDao rateDao;
    private final RateEventTypeDao rateEventTypeDao;
    private final TicketCompanyDao ticketCompanyDao;
    private final VehicleDao vehicleDao;
    private final FieldTicketTrailerAssociationDao fieldTicketTrailerAssociationDao;
    private final WasteCodeDao wasteCodeDao;
    private final ApproverUserDao approverUserDao;
    private final FieldTicketApprovalDao fieldTicketApprovalDao;
    private final FieldTicketLineItemDao fieldTicketLineItemDao;
    private final UserPreferencesDao userPreferencesDao;
    private final FieldTicketRecipientDao fieldTicketRecipientDao;

    /**
     * daoConfigMap must hold an entry for every one of the 27 DAO classes used below; a missing
     * key makes get return null and the following clone() throw NullPointerException, so no
     * session is created. The same scope type is applied to every config, so either all DAOs of
     * this session cache entities per key or none do.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session before any DAO exists, so the session is complete
        // by the time the DAOs below receive it.
        super(db);

        // Clones the map's entry so the identity scope created next belongs to this session;
        // initialising the map's own config instead would tie this session's cache to an object
        // that other sessions built from the same map also hold.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // Creates this DAO's cache according to the requested type; every following pair of lines
        // repeats the same clone-then-initialise step for another DAO.
        userDaoConfig.initIdentityScope(type);

        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        customTemplateDaoConfig = daoConfigMap.get(CustomTemplateDao.class).clone();
        customTemplateDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        companyDaoConfig = daoConfigMap.get(CompanyDao.class).clone();
        companyDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        documentDaoConfig = daoConfigMap.get(DocumentDao.class).clone();
        documentDaoConfig.initIdentityScope(type);

        fieldTicketDaoConfig = daoConfigMap.get(FieldTicketDao.class).clone();
        fieldTicketDaoConfig.initIdentityScope(type);

        coordinateDaoConfig = daoConfigMap.get(CoordinateDao.class).clone();
        coordinateDaoConfig.initIdentityScope(type);

        workAssignmentDaoConfig = daoConfigMap.get(WorkAssignmentDao.class).clone();
        workAssignmentDaoConfig.initIdentityScope(type);

        ticketDaoConfig = daoConfigMap.get(TicketDao.class).clone();
        ticketDaoConfig.initIdentityScope(type);

        serviceRequestDaoConfig = daoConfigMap.get(ServiceRequestDao.class).clone();
        serviceRequestDaoConfig.initIdentityScope(type);

        destinationDaoConfig = daoConfigMap.get(DestinationDao.class).clone();
        destinationDaoConfig.initIdentityScope(type);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        logoDaoConfig = daoConfigMap.get(LogoDao.class).clone();
        logoDaoConfig.initIdentityScope(type);

        serviceTypeDaoConfig = daoConfigMap.get(ServiceTypeDao.class).clone();
        serviceTypeDaoConfig.initIdentityScope(type);

        rateDaoConfig = daoConfigMap.get(RateDao.class).clone();
        rateDaoConfig.initIdentityScope(type);

        rateEventTypeDaoConfig = daoConfigMap.get(RateEventTypeDao.class).clone();
        rateEventTypeDaoConfig.initIdentityScope(type);

        ticketCompanyDaoConfig = daoConfigMap.get(TicketCompanyDao.class).clone();
        ticketCompanyDaoConfig.initIdentityScope(type);

        vehicleDaoConfig = daoConfigMap.get(VehicleDao.class).clone();
        vehicleDaoConfig.initIdentityScope(type);

        fieldTicketTrailerAssociationDaoConfig = daoConfigMap.get(FieldTicketTrailerAssociationDao.class).clone();
        fieldTicketTrailerAssociationDaoConfig.initIdentityScope(type);

        wasteCodeDaoConfig = daoConfigMap.get(WasteCodeDao.class).clone();
        wasteCodeDaoConfig.initIdentityScope(type);

        approverUserDaoConfig = daoConfigMap.get(ApproverUserDao.class).clone();
        approverUserDaoConfig.initIdentityScope(type);

        fieldTicketApprovalDaoConfig = daoConfigMap.get(FieldTicketApprovalDao.class).clone();
        fieldTicketApprovalDaoConfig.initIdentityScope(type);

        fieldTicketLineItemDaoConfig = daoConfigMap.get(FieldTicketLineItemDao.class).clone();
        fieldTicketLineItemDaoConfig.initIdentityScope(type);

        userPreferencesDaoConfig = daoConfigMap.get(UserPreferencesDao.class).clone();
        userPreferencesDaoConfig.initIdentityScope(type);

        fieldTicketRecipientDaoConfig = daoConfigMap.get(FieldTicketRecipientDao.class).clone();
        fieldTicketRecipientDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are initialised, because each DAO takes its
        // config, identity scope included, when constructed; passing this gives each DAO its
        // owning session, the same type of session that Destination.__setDaoSession stores to
        // reach the DAOs of related entities.
        userDao = new UserDao(userDaoConfig, this);
        orderDao = new OrderDao(orderDaoConfig, this);
        customTemplateDao = new CustomTemplateDao(customTemplateDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        companyDao = new CompanyDao(companyDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        documentDao = new DocumentDao(documentDaoConfig, this);
        fieldTicketDao = new FieldTicketDao(fieldTicketDaoConfig, this);
        coordinateDao = new CoordinateDao(coordinateDaoConfig, this);
        workAssignmentDao = new WorkAssignmentDao(workAssignmentDaoConfig, this);
        ticketDao = new TicketDao(ticketDaoConfig, this);
        serviceRequestDao = new ServiceRequestDao(serviceRequestDaoConfig, this);
        destinationDao = new DestinationDao(destinationDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);
        logoDao = new LogoDao(logoDaoConfig, this);
        serviceTypeDao = new ServiceTypeDao(serviceTypeDaoConfig, this);
        rateDao = new RateDao(rateDaoConfig, this);
        rateEventTypeDao = new RateEventTypeDao(rateEventTypeDaoConfig, this);
        ticketCompanyDao = new TicketCompanyDao(ticketCompanyDaoConfig, this);
        vehicleDao = new VehicleDao(vehicleDaoConfig, this);
        fieldTicketTrailerAssociationDao = new FieldTicketTrailerAssociationDao(fieldTicketTrailerAssociationDaoConfig, this);
        wasteCodeDao = new WasteCodeDao(wasteCodeDaoConfig, this);
        approverUserDao = new ApproverUserDao(approverUserDaoConfig, this);
        fieldTicketApprovalDao = new FieldTicketApprovalDao(fieldTicketApprovalDaoConfig, this);
        fieldTicketLineItemDao = new FieldTicketLineItemDao(fieldTicketLineItemDaoConfig, this);
        userPreferencesDao = new UserPreferencesDao(userPreferencesDaoConfig, this);
        fieldTicketRecipientDao = new FieldTicketRecipientDao(fieldTicketRecipientDaoConfig, this);

        // Maps each entity class to its DAO in the base session, which lets its generic methods
        // that take an entity object or class find the right DAO; an entity class not registered
        // here would not be found that way even though its getter still works.
        registerDao(User.class, userDao);
        registerDao(Order.class, orderDao);
        registerDao(CustomTemplate.class, customTemplateDao);
        registerDao(Location.class, locationDao);
        registerDao(Company.class, companyDao);
        registerDao(Event.class, eventDao);
        registerDao(Document.class, documentDao);
        registerDao(FieldTicket.class, fieldTicketDao);
        registerDao(Coordinate.class, coordinateDao);
        registerDao(WorkAssignment.class, workAssignmentDao);
        registerDao(Ticket.class, ticketDao);
        registerDao(ServiceRequest.class, serviceRequestDao);
        registerDao(Destination.class, destinationDao);
        registerDao(Alert.class, alertDao);
        registerDao(Logo.class, logoDao);
        registerDao(ServiceType.class, serviceTypeDao);
        registerDao(Rate.class, rateDao);
        registerDao(RateEventType.class, rateEventTypeDao);
        registerDao(TicketCompany.class, ticketCompanyDao);
        registerDao(Vehicle.class, vehicleDao);
        registerDao(FieldTicketTrailerAssociation.class, fieldTicketTrailerAssociationDao);
        registerDao(WasteCode.class, wasteCodeDao);
        registerDao(ApproverUser.class, approverUserDao);
        registerDao(FieldTicketApproval.class, fieldTicketApprovalDao);
        registerDao(FieldTicketLineItem.class, fieldTicketLineItemDao);
        registerDao(UserPreferences.class, userPreferencesDao);
        registerDao(FieldTicketRecipient.class, fieldTicketRecipientDao);
    }
    
    /**
     * Drops cached entities from all 27 identity scopes at once; objects already handed out keep
     * their state, but the next load of the same key through this session builds a new instance
     * from the database instead of returning the earlier one.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        orderDaoConfig.clearIdentityScope();
        customTemplateDaoConfig.clearIdentityScope();
        locationDaoConfig.clearIdentityScope();
        companyDaoConfig.clearIdentityScope();
        eventDaoConfig.clearIdentityScope();
        documentDaoConfig.clearIdentityScope();
        fieldTicketDaoConfig.clearIdentityScope();
        coordinateDaoConfig.clearIdentityScope();
        workAssignmentDaoConfig.clearIdentityScope();
        ticketDaoConfig.clearIdentityScope();
        serviceRequestDaoConfig.clearIdentityScope();
        destinationDaoConfig.clearIdentityScope();
        alertDaoConfig.clearIdentityScope();
        logoDaoConfig.clearIdentityScope();
        serviceTypeDaoConfig.clearIdentityScope();
        rateDaoConfig.clearIdentityScope();
        rateEventTypeDaoConfig.clearIdentityScope();
        ticketCompanyDaoConfig.clearIdentityScope();
        vehicleDaoConfig.clearIdentityScope();
        fieldTicketTrailerAssociationDaoConfig.clearIdentityScope();
        wasteCodeDaoConfig.clearIdentityScope();
        approverUserDaoConfig.clearIdentityScope();
        fieldTicketApprovalDaoConfig.clearIdentityScope();
        fieldTicketLineItemDaoConfig.clearIdentityScope();
        userPreferencesDaoConfig.clearIdentityScope();
        fieldTicketRecipientDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns a final field assigned with new in the constructor, so repeated calls
     * give the same instance and the result is never null.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public CustomTemplateDao getCustomTemplateDao() {
        return customTemplateDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public CompanyDao getCompanyDao() {
        return companyDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public DocumentDao getDocumentDao() {
        return documentDao;
    }

    public FieldTicketDao getFieldTicketDao() {
        return fieldTicketDao;
    }

    public CoordinateDao getCoordinateDao() {
        return coordinateDao;
    }

    public WorkAssignmentDao getWorkAssignmentDao() {
        return workAssignmentDao;
    }

    public TicketDao getTicketDao() {
        return ticketDao;
    }

    public ServiceRequestDao getServiceRequestDao() {
        return serviceRequestDao;
    }

    public DestinationDao getDestinationDao() {
        return destinationDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public LogoDao getLogoDao() {
        return logoDao;
    }

    public ServiceTypeDao getServiceTypeDao() {
        return serviceTypeDao;
    }

    public RateDao getRateDao() {
        return rateDao;
    }

    public RateEventTypeDao getRateEventTypeDao() {
        return rateEventTypeDao;
    }

    public TicketCompanyDao getTicketCompanyDao() {
        return ticketCompanyDao;
    }

    public VehicleDao getVehicleDao() {
        return vehicleDao;
    }

    public FieldTicketTrailerAssociationDao getFieldTicketTrailerAssociationDao() {
        return fieldTicketTrailerAssociationDao;
    }

    public WasteCodeDao getWasteCodeDao() {
        return wasteCodeDao;
    }

    public ApproverUserDao getApproverUserDao() {
        return approverUserDao;
    }

    public FieldTicketApprovalDao getFieldTicketApprovalDao() {
        return fieldTicketApprovalDao;
    }

    public FieldTicketLineItemDao getFieldTicketLineItemDao() {
        return fieldTicketLineItemDao;
    }

    public UserPreferencesDao getUserPreferencesDao() {
        return userPreferencesDao;
    }

    /**
     * Adding an entity type takes every step seen here: a config field and a DAO field, a
     * clone/init pair, construction, registration, a clearIdentityScope call in clear() and a
     * getter; leaving out the clear() call would keep that type's cache after clear().
     */
    public FieldTicketRecipientDao getFieldTicketRecipientDao() {
        return fieldTicketRecipientDao;
    }

}
